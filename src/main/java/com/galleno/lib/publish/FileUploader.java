/*
 * Task that performs file uploads. It builds a signed multipart form, attaches either the bytes
 * from transformFile or the file itself, and sends it. A failed HTTP response or any exception
 * reaches the request's onConnectionError. A ret_code 300 reply corrects the clock and resubmits
 * the same request through sendFile. Every other reply goes to onFinish, which handles both
 * success and server errors.
 */
package com.galleno.lib.publish;

import java.io.File;

import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.http.HttpResponse;
import lib.common.model.http.MultipartForm;
import lib.common.model.json.JSONObject;
import lib.common.model.task.Tache;

class FileUploader extends Tache {
  private final IntegratedCommunicationClient.FileRequestListener listener;
  final PublishSuite.SuiteIcc icc;

  FileUploader(PublishSuite.SuiteIcc icc, PublishSuite.UploadRequest request, int priority, IntegratedCommunicationClient.FileRequestListener listener) {
    super(request, priority);
    this.icc = icc;
    this.listener = listener;
  }

  @Override protected void process(Object task) {
    uploadFile((PublishSuite.UploadRequest) task);
  }

  @SuppressWarnings("unchecked")
  protected void uploadFile(PublishSuite.UploadRequest uploadRequest) {
    // Cancelled requests are skipped without any callback, for example those that reportFailure
    // cancelled for their publish key.
    if (uploadRequest.isCanceled()) {
      return;
    }

    icc.publishSuite.infoHandler.debug(getClass(), "send file: " + uploadRequest.url);

    HttpResponse response;

    try {
      MultipartForm form = icc.newUploadForm(uploadRequest.url);
      // Element 0 of a logItem is the file's absolute path, as publish stores it.
      File file = new File(uploadRequest.logItem.getString(0));
      byte[] data = icc.publishSuite.transformFile(uploadRequest.type, uploadRequest.indice, file);

      if (data != null) {
        form.addBytes("file", data, file.getName());
      } else {
        form.addFile("file", file);
      }

      response = form.getResponse();

      if (!response.isSuccess()) {
        uploadRequest.onConnectionError(response.getConnection());
      } else {
        String result = response.getString("UTF-8");
        icc.publishSuite.infoHandler.debug(getClass(), "receive file result: " + result);
        JSONObject json = new JSONObject(result);

        // 300 means the signature's timestamp was rejected, so the retry is signed again with the
        // corrected offset.
        if (json.getInt(PublishSuite.RET_CODE_KEY) == 300) {
          icc.refreshTimestamp(json);
          icc.sendFile(uploadRequest);
        } else {
          uploadRequest.onFinish(json);
        }
      }

      icc.publishSuite.infoHandler.debug(getClass(), "elapsed time: " + response.getElapsedTimeMillis());
    } catch (Exception e) {
      icc.publishSuite.infoHandler.handleException(e);
      uploadRequest.onConnectionError(e);
    }
  }
}
