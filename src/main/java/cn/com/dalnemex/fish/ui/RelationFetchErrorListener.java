/*
 * Passes the error code of a failed relation request to ErrorHandler.handleError, leaving the list
 * item unchanged; the message is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class RelationFetchErrorListener implements ErrorListener {

    final LikeUserListActivity activity;

    RelationFetchErrorListener(LikeUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int id, String message) {
        ErrorHandler.handleError(id);
    }

}
