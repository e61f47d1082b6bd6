package cn.com.dalnemex.fish.ui.list;

import com.galleno.lib.callbacks.ErrorListener;

/**
 * Failure of HomeFragment.loadFeed: the pull indicator stops and the code goes to the shared
 * handler.
 */
class CatchErrorListener implements ErrorListener {
    final HomeFragment fragment;

    CatchErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        fragment.listView.onRefreshComplete();
        cn.com.dalnemex.fish.util.ErrorHandler.handleError(errorCode);
    }
}
