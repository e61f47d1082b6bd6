/*
 * Coordinates a two-stage search. bindSearchView makes typed searches send a preview request,
 * whose result groups SearchResponseHandler draws. performSearch switches a search view to a paged
 * full-result list for a single group. Subclasses supply a SearchResultRenderer for each group
 * key. The controller also serves as the error listener for the paged list.
 */
package com.teldetec.api.lib.search;

import android.app.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.android.widget.RequestListenPage;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;

public abstract class BaseSearchController implements ErrorListener
{
	PublishSuite suite;

	public BaseSearchController(PublishSuite pSuite)
	{
		suite = pSuite;
	}

	/**
	 * Last text sent by SearchTextListener; performSearch writes it back into the search box.
	 */
	String keyword;

	/**
	 * 处理所有搜索
	 */
	public void bindSearchView(Activity activity, SearchView2 searchView, RequestListenPage listPage, int pMaxItems)
	{
		searchView.setOnSearchListener(new SearchTextListener(this,
				listPage,
				activity,
				pMaxItems));
	}

	protected abstract SearchResultRenderer createResultView(Activity activity, String key);

	public void performSearch(String pKeyword, Activity activity, SearchView2 pView, RequestListenPage page
			, PullToRefreshListView listView)
	{
		SearchResultRenderer v = createResultView(activity, pKeyword);
		SearchResultList list = new SearchResultList(this,
				listView,
				page,
				"common/search",
				v.getDataKey(),
				0,
				0,
				false,
				suite,
				null,
				v,
				pKeyword);
		// Replaces the preview listener, so later searches in this view load pages of this one
		// group.
		pView.setOnSearchListener(new SearchSubmitListener(this, list, v));
		pView.getSearchHandler().setSearchText(keyword);
		// Posted so that the history list is hidden once the view has handled its pending UI work.
		pView.post(new ShowListRunnable(this, pView));
		pView.getSearchHandler().clickSearch();
	}

}
