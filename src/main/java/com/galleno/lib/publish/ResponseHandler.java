/*
 * Base class for request data hooks whose responses are delivered through the suite's main
 * handler. Subclasses implement onData, and the chainable setErrorListener receives non-200
 * results.
 */
package com.galleno.lib.publish;

import com.galleno.lib.callbacks.ErrorListener;

import lib.common.model.communication.interfaces.RequestDataHook;

public abstract class ResponseHandler implements RequestDataHook {
  ErrorListener errorListener;
  private PublishSuite suite;

  public ResponseHandler(PublishSuite suite) {
    this.suite = suite;
  }

  public ResponseHandler setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
    return this;
  }

  @Override
  public void onResponse(Object data) {
    suite.getMainHandler().post(new ResponseDispatcher(this, data));
  }

  protected abstract void onData(Object object);
}
