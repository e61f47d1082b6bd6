/*
 * Event-bus callback type: PublishSuite posts a JsonEvent that wraps the user info returned by the
 * server.
 */
package com.galleno.lib.callbacks;

import lib.common.model.json.JSONObject;

public interface JsonCallback {
  void onResult(JsonEvent event);

  class JsonEvent {
    private JSONObject json;

    public JsonEvent(JSONObject json) {
      this.json = json;
    }

    public JSONObject getJson() {
      return json;
    }
  }
}
