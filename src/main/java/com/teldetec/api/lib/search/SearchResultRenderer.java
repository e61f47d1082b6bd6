/*
 * Describes one result group for both search stages. It finds the group's title, row container and
 * more view in the activity. Subclasses bind JSON items to preview rows through bindItem or to
 * paged rows through bindHolder, handle a chosen item, and name the request type, item layout and
 * data key.
 */
package com.teldetec.api.lib.search;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import lib.android.entity.ViewHolder;
import lib.common.model.json.JSONObject;

public abstract class SearchResultRenderer
{
	public SearchResultRenderer(Activity activity, int pTitleView,
			int pResultListContainer, int pMoreView)
	{
		titleView = activity.findViewById(pTitleView);
		// The container must be a LinearLayout, because preview rows are added into it directly.
		listContainer = (LinearLayout) activity.findViewById(pResultListContainer);
		moreView = activity.findViewById(pMoreView);
	}

	private View titleView;

	private LinearLayout listContainer;

	private View moreView;

	public View getTitleView()
	{
		return titleView;
	}

	public LinearLayout getListContainer()
	{
		return listContainer;
	}

	public View getMoreView()
	{
		return moreView;
	}

	protected abstract void bindItem(View itemView, JSONObject json);

	protected abstract void bindHolder(ViewHolder holder, JSONObject json,
			int position);

	protected abstract void onResult(JSONObject json);

	/**
	 * Sent as the type field of each paged search request.
	 */
	protected abstract int getRequestType();

	protected abstract int getItemLayoutId();

	/**
	 * Passed as the data key to the paged list that performSearch builds.
	 */
	protected abstract String getDataKey();

}
