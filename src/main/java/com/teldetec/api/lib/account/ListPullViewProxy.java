/*
 * Adapts the pull-to-refresh request listener to a ListPage. Connection errors are shown through
 * the app's info handler using the text from ErrorMessages.describe. The refresh mode it reports
 * is the page's refreshMode as last set by updateView.
 */
package com.teldetec.api.lib.account;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.errors.ErrorMessages;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.view.RequestListenPullViewProxy;

class ListPullViewProxy extends RequestListenPullViewProxy {

    final ListPage page;

    private final PublishSuite app;

    ListPullViewProxy(ListPage page, PullToRefreshBase pullView, PublishSuite app) {
        super(pullView);
        this.page = page;
        this.app = app;
    }

    @Override
    protected void showConnectionErrorMessage(Object error) {
        app.getInfoHandler().showError(ErrorMessages.describe(error));
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return page.refreshMode;
    }
}
