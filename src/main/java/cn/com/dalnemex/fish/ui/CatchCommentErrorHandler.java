/*
 * Error listener for the comment list load that stops the pull-to-refresh indicator, then passes
 * only the error code to the shared ErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class CatchCommentErrorHandler implements ErrorListener {

    final CatchDetailActivity activity;

    CatchCommentErrorHandler(CatchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Stopping the refresh first keeps the list from staying in its loading state after a
        // failure.
        activity.pullListView.onRefreshComplete();
        ErrorHandler.handleError(errorCode);
    }
}
