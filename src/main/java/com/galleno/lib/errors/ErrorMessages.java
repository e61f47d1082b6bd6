/*
 * Maps an error object to a fixed user-facing message by its kind. Null gives the no-connection
 * text that both no-network paths use, and an unmatched type gives the unknown-error text.
 */
package com.galleno.lib.errors;

import java.io.IOException;
import java.net.HttpURLConnection;

import lib.common.model.json.JSONObject;

public class ErrorMessages {
  public static String describe(Object err) {
    if (err == null) {
      return "当前网络不可用，请检查你的网络设置";
    }

    if (err instanceof HttpURLConnection) {
      return "网络出错";
    }

    if (err instanceof IOException) {
      return "请求超时，网络出错";
    }

    if (err instanceof JSONObject) {
      return "网络错误！";
    }

    return "未知错误";
  }
}
