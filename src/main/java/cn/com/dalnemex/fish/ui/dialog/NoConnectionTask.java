/*
 * Runnable that shows the "no connection" text: it calls ErrorMessages.describe with null as the
 * error and displays the result through the client's info handler.
 */
package cn.com.dalnemex.fish.ui.dialog;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.errors.ErrorMessages;

class NoConnectionTask implements Runnable {
    final LoadingDialog dialog;

    NoConnectionTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Passing null is what separates this from ConnectionErrorTask, which passes the actual
        // error object.
        ApiManager.getInstance().getClient().getInfoHandler()
                .showMessage(ErrorMessages.describe(null));
    }
}
