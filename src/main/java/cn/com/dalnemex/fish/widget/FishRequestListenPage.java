/*
 * Shows the status layers of a RequestListenPage (loading, error, no data) by inflating one status
 * layout into itself. Each inherited hook maps to a section of that layout: the visibility setters
 * switch sections between VISIBLE and GONE, the text setters fill in messages, and the animation
 * hooks drive the loading icon's frame animation.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

import lib.android.widget.RequestListenPage;

public class FishRequestListenPage extends RequestListenPage {
	private TextView noDataView;
	private View loadingView;
	private View errorView;
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnimation;
	private TextView retryView;
	private TextView errorTextView;

	public FishRequestListenPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this view as root, so the status sections become children and the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.view_request_status, this);
		this.noDataView = (TextView)findViewById(R.id.tv_no_data);
		this.loadingView = findViewById(R.id.view_request_loading);
		this.errorView = findViewById(R.id.view_request_error);
		this.loadingIcon = (ImageView)findViewById(R.id.iv_loading);
		// The cast requires iv_loading's drawable to be an AnimationDrawable; a missing drawable
		// leaves this null, which the start and stop guards allow for.
		this.loadingAnimation =(AnimationDrawable)this.loadingIcon.getDrawable();
		this.retryView = (TextView)findViewById(R.id.tv_retry);
		this.errorTextView = (TextView)findViewById(R.id.tv_error);
	}

	@Override
	public void setErrorViewVisibility(boolean visibility) {
		// GONE rather than INVISIBLE, so a hidden section takes up no layout space.
		if (visibility)
			errorView.setVisibility(VISIBLE);
		else {
			errorView.setVisibility(GONE);
		}
	}

	@Override
	public void setLoadingViewVisibility(boolean visibility) {
		if (visibility)
			loadingView.setVisibility(VISIBLE);
		else {
			loadingView.setVisibility(GONE);
		}
	}

	@Override
	public void setNoDataViewVisibility(boolean visibility) {
		if (visibility)
			noDataView.setVisibility(VISIBLE);
		else {
			noDataView.setVisibility(GONE);
		}
	}

	@Override
	public View getRetryView() {
		// The returned view is the retry text itself, not the error container, so only taps on
		// that text count as retry.
		return this.retryView;
	}

	@Override
	public void setNoDataText(String s) {
		this.noDataView.setText(s);
	}

	@Override
	public void setErrorText(boolean b) {
		// true shows the no-connection message and false shows the timeout message; no third error
		// text exists.
		this.errorTextView.setText(getContext().getText(b ? R.string.err_no_connection
				: R.string.err_request_timeout));
	}

	@Override
	public void startLoadingAnimation() {
		// The running check keeps a repeated call from restarting the frames from the first one.
		if((loadingAnimation !=null) && (!loadingAnimation.isRunning()))
			loadingAnimation.start();
	}

	@Override
	public void stopLoadingAnimation() {
		if((loadingAnimation !=null) && (loadingAnimation.isRunning()))
			loadingAnimation.stop();
	}
}
