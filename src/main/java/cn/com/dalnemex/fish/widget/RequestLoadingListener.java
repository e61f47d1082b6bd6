/*
 * Request-lifecycle listener that turns each network callback into a small runnable posted on the
 * client's main handler, so the view updates run on that handler's thread and not on the thread
 * that reports the event. Every end-of-request runnable calls stopLoading and then completeRefresh
 * on this object.
 */
package cn.com.dalnemex.fish.widget;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.com.dalnemex.fish.api.ApiManager;
import lib.common.model.communication.interfaces.RequestLiveListener;

public class RequestLoadingListener implements RequestLiveListener {
	private AnimationDrawable loadingDrawable;
	private ImageView loadingImage;
	private PullToRefreshListView listView;

	public RequestLoadingListener(ImageView loadingView,
			PullToRefreshListView listView) {
		this.loadingImage = loadingView;
		this.listView = listView;
	}

	@Override
	public void onNoConnection() {
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new NoConnectionRunnable(this));
	}

	@Override
	public void onStartRequest() {
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new StartLoadingRunnable(this));
	}

	@Override
	public void onConnectionError(Object obj) {
		// Every connection error is shown as a timeout message; the error object is never
		// inspected.
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new TimeoutRunnable(this));
	}

	@Override
	public void onFinish(Object obj) {
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new FinishLoadingRunnable(this));
	}

	@Override
	public void onCancel() {
		ApiManager.getInstance().getClient().getMainHandler()
				.post(new CancelLoadingRunnable(this));
	}

	/**
	 * Ends the pull-to-refresh state; a null list view is allowed and skipped.
	 */
	final void completeRefresh() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	final void startLoading() {
	}

	final void stopLoading() {
	}
}
