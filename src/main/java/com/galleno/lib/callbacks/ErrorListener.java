/*
 * Callback for a failed response, given its server ret_code and err text.
 */
package com.galleno.lib.callbacks;

public interface ErrorListener {
  void onError(int errorCode, String errorMessage);
}
