/*
 * Runnable that LoadingDialog posts to the main handler after a connection error. It shows the
 * ErrorMessages text for the error object it holds.
 */
package com.galleno.lib.publish;

import com.galleno.lib.errors.ErrorMessages;

class ConnectionErrorNotifier implements Runnable {
  private final Object error;
  final PublishSuite.LoadingDialog dialog;

  ConnectionErrorNotifier(PublishSuite.LoadingDialog dialog, Object error) {
    this.dialog = dialog;
    this.error = error;
  }

  @Override
  public void run() {
    dialog.publishSuite.infoHandler.showMessage(ErrorMessages.describe(error));
  }
}
