package com.galleno.lib.publish;

import lib.common.model.task.TaskManager;

class UploadTaskManager extends TaskManager {
  final PublishSuite.SuiteIcc icc;

  UploadTaskManager(PublishSuite.SuiteIcc iccWSOnUrl, int maxProcessCount, boolean threadUnique) {
    super(maxProcessCount, threadUnique);
    this.icc = iccWSOnUrl;
  }

  @Override protected void execute(Runnable task) {
    icc.publishSuite.getExecutor().execute(task);
  }
}
