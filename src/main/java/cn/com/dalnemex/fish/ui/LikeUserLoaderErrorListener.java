/*
 * Passes the error code of a failed page load to ErrorHandler.handleError; the message is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class LikeUserLoaderErrorListener implements ErrorListener {

    final LikeUserLoader owner;

    LikeUserLoaderErrorListener(LikeUserLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int id, String message) {
        ErrorHandler.handleError(id);
    }

}
