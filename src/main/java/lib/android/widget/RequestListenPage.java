package lib.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import lib.common.model.communication.interfaces.RequestLiveListener;

/**
 * A page that shows how its first request goes. Child 0 is the status layer the subclass inflates
 * (loading, error with retry, no data); child 1 is the content, which the caller shows with
 * showNext once data has come; a finished request shows it too unless no data was shown. Request
 * callbacks may come from any thread and are moved to the main thread; the status layer is only
 * changed while it is the child shown.
 */
public abstract class RequestListenPage extends ViewAnimator implements RequestLiveListener {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean noData;

	public RequestListenPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setErrorViewVisibility(boolean visible);

	public abstract void setLoadingViewVisibility(boolean visible);

	public abstract void setNoDataViewVisibility(boolean visible);

	public abstract View getRetryView();

	public abstract void setNoDataText(String text);

	/**
	 * @param noConnection true when there is no network, false when the request failed
	 */
	public abstract void setErrorText(boolean noConnection);

	public abstract void startLoadingAnimation();

	public abstract void stopLoadingAnimation();

	/**
	 * Shows the content; it stays shown when it already is (a page has the status layer and the
	 * content only).
	 */
	@Override
	public void showNext() {
		if (getDisplayedChild() == 0)
			super.showNext();
	}

	public void setOnClickRetryListener(View.OnClickListener listener) {
		getRetryView().setOnClickListener(listener);
	}

	/**
	 * Goes back to the status layer if needed and shows the no-data text there.
	 */
	public void showNoData(String text) {
		if (getDisplayedChild() != 0)
			setDisplayedChild(0);
		stopLoading();
		setErrorViewVisibility(false);
		setNoDataText(text);
		setNoDataViewVisibility(true);
		noData = true;
	}

	@Override
	public void onStartRequest() {
		if (getDisplayedChild() == 0) {
			noData = false;
			setErrorViewVisibility(false);
			setNoDataViewVisibility(false);
			setLoadingViewVisibility(true);
			startLoadingAnimation();
		}
	}

	@Override
	public void onNoConnection() {
		showErrorLater(true);
	}

	@Override
	public void onConnectionError(Object error) {
		showErrorLater(false);
	}

	@Override
	public void onFinish(Object data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getDisplayedChild() == 0) {
					stopLoading();
					if (!noData)
						showNext();
				}
			}
		});
	}

	@Override
	public void onCancel() {
		stopLoadingLater();
	}

	private void stopLoading() {
		stopLoadingAnimation();
		setLoadingViewVisibility(false);
	}

	private void stopLoadingLater() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getDisplayedChild() == 0)
					stopLoading();
			}
		});
	}

	private void showErrorLater(final boolean noConnection) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getDisplayedChild() == 0) {
					stopLoading();
					setNoDataViewVisibility(false);
					setErrorText(noConnection);
					setErrorViewVisibility(true);
				}
			}
		});
	}
}
