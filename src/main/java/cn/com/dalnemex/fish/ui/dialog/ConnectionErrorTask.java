/*
 * Runnable that reports a connection error to the user: when run, it passes the stored error
 * object to ErrorMessages.describe and shows the returned text through the client's info handler.
 */
package cn.com.dalnemex.fish.ui.dialog;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.errors.ErrorMessages;

class ConnectionErrorTask implements Runnable {
    final LoadingDialog dialog;
    private final Object error;

    ConnectionErrorTask(LoadingDialog dialog, Object error) {
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        // The message is shown from run(), so it appears on whatever thread executes this task;
        // LoadingDialog posts it to the main handler.
        ApiManager.getInstance().getClient().getInfoHandler()
                .showMessage(ErrorMessages.describe(error));
    }
}
