/*
 * Renders the answer to a preview search. The response maps each result group key to an array. For
 * each key it asks the controller for that group's renderer and fills the group's container with
 * at most maxItems inflated rows. Groups with no items are hidden entirely, and when every group
 * is empty the page shows a no-data message.
 */
package com.teldetec.api.lib.search;

import android.app.Activity;
import android.view.View;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class SearchResponseHandler extends ResponseHandler
{
	SearchResponseHandler(SearchTextListener pOwner, PublishSuite suite,
			Activity activity,
			int maxItems,
			RequestListenPage pPage)
	{
		super(suite);
		this.owner = pOwner;
		this.activity = activity;
		this.maxItems = maxItems;
		this.page = pPage;
	}

	final SearchTextListener owner;

	private final Activity activity;

	private final int maxItems;

	private final RequestListenPage page;

	@Override
	protected void onData(Object data)
	{
		JSONObject result = (JSONObject) data;
		boolean hasData = false;
		for (String key : result.keySet())
		{
			JSONArray array = result.getJSONArray(key);
			SearchResultRenderer v = owner.owner.createResultView(activity, key);

			if (array.length() > 0)
			{
				hasData = true;
				v.getTitleView().setVisibility(View.VISIBLE);
				v.getListContainer().setVisibility(View.VISIBLE);
				// The more view shows only when the group may hold further items: with maxItems 3,
				// an array of 2 hides it, while an array of 3 or 5 shows it.
				v.getMoreView()
						.setVisibility(array.length() < maxItems ? View.GONE : View.VISIBLE);
				// Removes rows left from an earlier search before adding the new ones.
				v.getListContainer().removeAllViews();
				for (int i = 0; i < array.length(); i++)
				{
					// only a limited preview of each result group is shown
					if (i >= maxItems)
						break;
					// Inflated with the container as parent for layout parameters but not
					// attached, because addView attaches it next.
					View itemView = activity.getLayoutInflater().inflate(v.getItemLayoutId(),
							v.getListContainer(), false);
					v.getListContainer().addView(itemView);
					JSONObject json = array.getJSONObject(i);
					v.bindItem(itemView, json);
					// Each row keeps its own JSON item, so a tap reports exactly that item.
					itemView.setOnClickListener(new ResultClickListener(this, v, json));
				}
			}
			else
			{
				v.getTitleView().setVisibility(View.GONE);
				v.getListContainer().setVisibility(View.GONE);
				v.getMoreView().setVisibility(View.GONE);
			}
		}
		// hasData stays false when the response has no keys or every array is empty.
		if (!hasData)
			page.showNoData("没有搜索到符合条件的数据");
	}
}
