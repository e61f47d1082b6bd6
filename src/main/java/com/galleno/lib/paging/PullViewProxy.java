/*
 * Pull-view proxy that PagedPullList uses as the live listener for pull-triggered requests. It
 * shows connection errors as messages through the suite's info handler and reports the list's
 * current mode field as the refresh mode.
 */
package com.galleno.lib.paging;

import com.galleno.lib.errors.ErrorMessages;
import com.galleno.lib.publish.PublishSuite;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import lib.android.view.RequestListenPullViewProxy;

class PullViewProxy extends RequestListenPullViewProxy {
	final PagedPullList owner;

	PullViewProxy(PagedPullList owner, PullToRefreshBase view, PublishSuite context) {
		super(view);
		this.owner = owner;
		this.context = context;
	}

	private final PublishSuite context;

	@Override
	protected void showConnectionErrorMessage(Object error) {
		context.getInfoHandler().showMessage(ErrorMessages.describe(error));
	}

	@Override
	protected Mode getRefreshMode() {
		return owner.mode;
	}
}
