/*
 * Runnable that posts one batch of text as the form field "text" to uploadUrl and routes the
 * reply. A 200 reply hands the data array to processReceivedJson, and 300 corrects the clock and
 * resends. A 303 reply fails the batch and logs the user out. Any other code, HTTP failure or
 * exception fails the batch's ids through onConnectionError.
 */
package com.galleno.lib.publish;

import java.util.Set;

import lib.common.model.http.HttpResponse;
import lib.common.model.json.JSONObject;

class TextSender implements Runnable {
  private final Set ids;
  final PublishSuite.SuiteIcc icc;
  private final String text;

  TextSender(PublishSuite.SuiteIcc suiteIcc, String text, Set ids) {
    this.icc = suiteIcc;
    this.text = text;
    this.ids = ids;
  }

  @SuppressWarnings("unchecked") @Override public void run() {
    try {
      icc.publishSuite.infoHandler.debug(PublishSuite.class, "send text: " + text);
      HttpResponse response = icc.newUploadForm(icc.publishSuite.uploadUrl).addText("text", text).getResponse();

      if (!response.isSuccess()) {
        icc.onConnectionError(ids, response.getConnection());
      } else {
        String result = response.getString("UTF-8");
        icc.publishSuite.infoHandler.debug(PublishSuite.class, "receive text: " + result);
        JSONObject json = new JSONObject(result);
        int responseCode = json.getInt(PublishSuite.RET_CODE_KEY);

        switch (responseCode) {
          case 200:
            icc.processReceivedJson(json.getJSONArray(PublishSuite.DATA_KEY));
            break;

          case 300:
            icc.refreshTimestamp(json);
            // The resend schedules a new TextSender with the same text and ids.
            icc.sendText(text, ids);
            break;

          case 303:
            // The batch is failed before logout runs.
            icc.onConnectionError(ids, json);
            icc.publishSuite.logout();
            break;

          default:
            icc.publishSuite.infoHandler.error(PublishSuite.class, String.format(
                "return code: %s(%s)", responseCode, json.getString(PublishSuite.ERR_KEY)));

            icc.onConnectionError(ids, json);
            break;
        }
      }

      // Logged only when nothing above threw.
      icc.publishSuite.infoHandler.debug(PublishSuite.class, "elapsed time: " + response.getElapsedTimeMillis());
    } catch (Exception e) {
      icc.onConnectionError(ids, e);
      icc.publishSuite.infoHandler.handleException(e);
    }
  }
}
