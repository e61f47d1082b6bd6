/*
 * Used in the preview stage: each search stores the text on the controller, then sends a text
 * request to common/search with that text. A SearchResponseHandler limited to maxItems rows per
 * group handles the response.
 */
package com.teldetec.api.lib.search;

import android.app.Activity;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONObject;

class SearchTextListener implements OnSearchListener
{
	SearchTextListener(BaseSearchController pOwner,
			RequestListenPage pListPage, Activity activity, int pMaxItems)
	{
		this.owner = pOwner;
		this.page = pListPage;
		this.activity = activity;
		this.maxItems = pMaxItems;
	}

	final BaseSearchController owner;

	private final RequestListenPage page;

	private final Activity activity;

	private final int maxItems;

	@Override
	public void onSearch(String pText)
	{
		// Stored before sending so that performSearch can put the same text back into the box.
		owner.keyword = pText;
		owner.suite.getIcc()
				.new TextRequest()
				.append("common/search",
						new JSONObject().put("key", pText),
						new SearchResponseHandler(this,
								owner.suite,
								activity,
								maxItems,
								page))
				.send(page);
	}
}
