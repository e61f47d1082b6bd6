/*
 * Error callback for catch list loads that ends the pull-to-refresh indicator first, so a failed
 * load does not leave it spinning, then reports the code.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class CatchListErrorCallback implements ErrorListener {

    final CatchListFragment2 owner;

    CatchListErrorCallback(CatchListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        owner.listView.onRefreshComplete();
        ErrorHandler.handleError(errorCode);
    }
}
