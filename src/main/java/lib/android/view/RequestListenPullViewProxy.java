/*
 * Turns request lifecycle callbacks into updates on a pull-to-refresh view, posting each change to
 * the view so it runs on the view's thread. Connection failures and errors stop the refresh
 * indicator and hand off to the subclass's error display. After a finished request, the subclass
 * may supply a new refresh mode. onCancel leaves the view untouched.
 */
package lib.android.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.common.model.communication.interfaces.RequestLiveListener;

public abstract class RequestListenPullViewProxy implements RequestLiveListener {

    PullToRefreshBase<?> pullView;

    public RequestListenPullViewProxy(PullToRefreshBase<?> pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onNoConnection() {
        // After a 200 ms delay, stops the refresh indicator and reports the missing connection
        // with a null error.
        this.pullView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullView.stopRefreshing();
                showConnectionErrorMessage(null);
            }
        }, 200);
    }

    @Override
    public void onStartRequest() {
        // Only a view already in MANUAL_REFRESHING gets setRefreshing; views in any other state
        // are left as they are.
        if (this.pullView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
            this.pullView.post(new Runnable() {

                @Override
                public void run() {
                    pullView.setRefreshing();
                }
            });
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConnectionError(final Object error) {
        this.pullView.post(new Runnable() {

            @Override
            public void run() {
                pullView.stopRefreshing();
                showConnectionErrorMessage(error);
            }
        });
    }

    @Override
    public void onFinish(Object result) {
        this.pullView.post(new Runnable() {

            @Override
            public void run() {
                pullView.stopRefreshing();
                PullToRefreshBase.Mode mode = getRefreshMode();
                // A null mode from the subclass keeps the view's current mode.
                if (mode != null) {
                    pullView.setMode(mode);
                }
            }
        });
    }

    /**
     * Receives null when there was no connection, otherwise the error object given to
     * onConnectionError.
     */
    protected abstract void showConnectionErrorMessage(Object errorCode);

    protected abstract PullToRefreshBase.Mode getRefreshMode();
}
