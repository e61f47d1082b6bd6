/*
 * Runnable that ResponseHandler posts to the main handler. On ret_code 200 it passes the data
 * field to onData; otherwise it reports ret_code and err to the error listener if one is set, and
 * drops them if none is.
 */
package com.galleno.lib.publish;

import lib.common.model.json.JSONObject;

class ResponseDispatcher implements Runnable {
  private final Object data;
  final ResponseHandler handler;

  ResponseDispatcher(ResponseHandler handler, Object data) {
    this.handler = handler;
    this.data = data;
  }

  @Override public void run() {
    JSONObject json = (JSONObject) data;

    switch(json.getInt(PublishSuite.RET_CODE_KEY)) {
      case 200:
        handler.onData(json.get(PublishSuite.DATA_KEY));
        break;

      default:
        if (handler.errorListener != null) {
          handler.errorListener.onError(
            json.getInt(PublishSuite.RET_CODE_KEY),
            json.getString(PublishSuite.ERR_KEY));
        }
        break;
    }
  }
}
