/*
 * Adapts the library SearchHandler to SearchView2. It shows or hides the history list, forwards
 * each search to the view's current OnSearchListener, and refreshes the history adapter when the
 * stored list changes. The listener is read at search time, so setOnSearchListener redirects later
 * searches.
 */
package com.teldetec.api.lib.search;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import lib.android.entity.ListAdapter;
import lib.android.view.SearchHandler;

class HistorySearchHandler extends SearchHandler
{
	HistorySearchHandler(SearchView2 pOwner, EditText searchEdit,
			SharedPreferences pSp,
			boolean pAutoCompact,
			Activity activity,
			ListView pListView,
			ListAdapter pAdapter)
	{
		super(searchEdit, pSp, pAutoCompact, activity);
		this.owner = pOwner;
		this.listView = pListView;
		this.adapter = pAdapter;
	}

	final SearchView2 owner;

	private final ListView listView;

	private final ListAdapter adapter;

	@Override
	public void showList(boolean visible)
	{
		listView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onSearch(String keyword)
	{
		// With no listener set yet, the search is dropped.
		if (owner.listener != null)
			owner.listener.onSearch(keyword);
	}

	@Override
	protected void onListContentChange()
	{
		adapter.notifyDataSetChanged();
	}
}
