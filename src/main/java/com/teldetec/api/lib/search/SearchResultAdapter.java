/*
 * Inner adapter of the paged list that draws each loaded JSON item through the renderer held by
 * the owning SearchResultList, using that renderer's item layout.
 */
package com.teldetec.api.lib.search;

import android.widget.ListView;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

import com.galleno.lib.paging.PagedPullList;

class SearchResultAdapter extends PagedPullList<ListView>.DataAdapter
{

	SearchResultAdapter(SearchResultList pOwner,
			PagedPullList<ListView> pagedOperation,
			SearchResultRenderer pView)
	{
		// An inner class of PagedPullList needs its enclosing instance, which here is the paged
		// list passed in.
		pagedOperation.super();
		owner = pOwner;
		this.view = pView;
	}

	final SearchResultList owner;

	private final SearchResultRenderer view;

	@Override
	protected void display(ViewHolder holder, Object data, int position)
	{
		owner.view.bindHolder(holder, (JSONObject) data, position);
	}

	@Override
	public int getItemViewId(int position)
	{
		return owner.view.getItemLayoutId();
	}

	@Override
	public long getItemId(int position)
	{
		return 0L;
	}

}
