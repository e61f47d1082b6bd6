package com.galleno.lib.publish;

import lib.common.model.task.TaskManager;

class UploadTaskManager extends TaskManager {
  final PublishSuite.SuiteIcc icc;
  private Runnable dispatcher;

  UploadTaskManager(PublishSuite.SuiteIcc iccWSOnUrl, int maxProcessCount, boolean threadUnique) {
    super(maxProcessCount, threadUnique);
    this.icc = iccWSOnUrl;
    execute(dispatcher);
  }

  @Override protected void execute(Runnable task) {
    // TaskManager's constructor hands over its dispatcher before icc is set: it starts once icc is.
    if (icc == null) {
      dispatcher = task;
      return;
    }
    icc.publishSuite.getExecutor().execute(task);
  }
}
