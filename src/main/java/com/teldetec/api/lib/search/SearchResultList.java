/*
 * Paged pull-to-refresh list of full results for one search group. The base PagedPullList does the
 * loading. This class picks the group's array out of each response, builds a SearchResultAdapter,
 * reports errors to the controller and passes a tapped item to the renderer.
 */
package com.teldetec.api.lib.search;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;

class SearchResultList extends PagedPullList<ListView>
{

	final BaseSearchController owner;

	SearchResultList(BaseSearchController pOwner,
			PullToRefreshBase pListView, RequestListenPage pPage,
			String pPath, String pKey,
			int pLastReadPage, int pPreLoadPage, boolean loadLocal,
			PublishSuite pPublic,
			String idKey, SearchResultRenderer pView, String pKeyword)
	{
		super(pListView,
				pPage,
				pPath,
				pKey,
				pLastReadPage,
				pPreLoadPage,
				loadLocal,
				pPublic,
				idKey);
		owner = pOwner;
		this.view = pView;
		// key holds the constructor's last argument, and parseItems reads the array stored under
		// that name in each response.
		key = pKeyword;
	}

	final SearchResultRenderer view;

	private final String key;

	@Override
	protected void onItemSelected(JSONObject json)
	{
		view.onResult(json);
	}

	@Override
	protected JSONArray parseItems(Object data)
	{
		JSONObject json = (JSONObject) data;
		return json.getJSONArray(key);
	}

	@Override
	protected ErrorListener createResultListener()
	{
		// The controller implements ErrorListener, so request failures go to it.
		return owner;
	}

	@Override
	protected BaseAdapter createAdapter()
	{
		// The list is passed twice: once as the owner that holds the renderer, and once as the
		// enclosing instance the inner adapter needs.
		return new SearchResultAdapter(this, this, view);
	}
}
