/*
 * Abstract search box view. It inflates a subclass layout holding an edit text, a history list and
 * a clear button, and wires them to a HistorySearchHandler backed by the suite's shared
 * preferences. The handler runs searches and keeps the history. Taps on a history row or the clear
 * button are forwarded to it, and submitted text goes to the current OnSearchListener. Subclasses
 * provide every layout and view id and the PublishSuite.
 */
package com.teldetec.api.lib.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import lib.android.view.SearchHandler;

import com.galleno.lib.publish.PublishSuite;

public abstract class SearchView2 extends FrameLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	public SearchView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Attached to this frame first, because the findViewById calls below look up the inflated
		// children.
		layoutInflater.inflate(getLayoutId(), this, true);
		EditText text = (EditText) findViewById(getSearchEditTextId());
		ListView listView = (ListView) findViewById(getHistoryListViewId());
		listView.setOnItemClickListener(this);
		// Created before the handler, which needs it to refresh the list, and set on the list view
		// after the handler exists.
		HistoryAdapter adapter = new HistoryAdapter(this);
		findViewById(getClearHistoryId()).setOnClickListener(this);
		// The view must be created with an Activity context, since the context is cast to Activity
		// here and any other kind throws ClassCastException.
		searchHandler = new HistorySearchHandler(this,
				text,
				getSuite().getSharedPreferences(),
				true,
				(Activity) context,
				listView,
				adapter);
		listView.setAdapter(adapter);
	}

	OnSearchListener listener;

	public void setOnSearchListener(OnSearchListener listener)
	{
		this.listener = listener;
	}

	SearchHandler searchHandler;

	protected abstract int getHistoryItemLayoutId();

	public SearchHandler getSearchHandler()
	{
		return searchHandler;
	}

	protected abstract int getSearchEditTextId();

	protected abstract int getClearHistoryId();

	protected abstract int getHistoryListViewId();

	protected abstract PublishSuite getSuite();

	/**
	 * These getters run inside the constructor before subclass fields are initialised, so they
	 * must not depend on subclass instance state.
	 */
	protected abstract int getLayoutId();

	protected abstract int getHistoryItemTextViewId();

	@Override
	public void onClick(View v)
	{
		// Only the clear-history view registers this listener, but the id is still checked before
		// the history is cleared.
		if (v.getId() == getClearHistoryId())
			searchHandler.clearList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		searchHandler.clickListItem(position);
	}
}
