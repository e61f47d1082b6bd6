/*
 * Runnable that LoadingDialog posts to the main handler when there is no connection. It shows
 * ErrorMessages' text for a null error.
 */
package com.galleno.lib.publish;

import com.galleno.lib.errors.ErrorMessages;

class NoNetworkNotifier implements Runnable {
  final PublishSuite.LoadingDialog dialog;

  NoNetworkNotifier(PublishSuite.LoadingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.publishSuite.infoHandler.showMessage(ErrorMessages.describe(null));
  }
}
