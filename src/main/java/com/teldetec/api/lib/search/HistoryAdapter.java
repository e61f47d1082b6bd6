/*
 * Shows the search handler's history strings in the history list, one text row per entry, using
 * layout and text view ids from the owning SearchView2. Its data is read from getTempList each
 * time, and HistorySearchHandler calls notifyDataSetChanged when that list changes.
 */
package com.teldetec.api.lib.search;

import android.view.View;

import java.util.List;

import lib.android.entity.ListAdapter;
import lib.android.entity.ViewHolder;

class HistoryAdapter extends ListAdapter
{

	HistoryAdapter(SearchView2 pOwner)
	{
		this.owner = pOwner;
	}

	final SearchView2 owner;

	@Override
	protected void display(ViewHolder holder, Object data, int position)
	{
		bindHistoryItem(holder, (String) data, position);
	}

	@Override
	protected List<String> getData()
	{
		return owner.searchHandler.getTempList();
	}

	protected void bindHistoryItem(ViewHolder holder, String text, int position)
	{
		holder.getTextView(owner.getHistoryItemTextViewId()).setText(text);
	}

	@Override
	public View getItemView(int position)
	{
		return null;
	}

	@Override
	public int getItemViewId(int position)
	{
		return owner.getHistoryItemLayoutId();
	}

	@Override
	public long getItemId(int position)
	{
		// History entries have no id of their own, so the position serves as one.
		return position;
	}
}
