/*
 * Passes the error code of a failed follow request to ErrorHandler.handleError and ignores the
 * message, so the list item's relation is left as it was.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class FollowErrorListener implements ErrorListener {

    final LikeUserListActivity activity;

    FollowErrorListener(LikeUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int id, String message) {
        ErrorHandler.handleError(id);
    }

}
