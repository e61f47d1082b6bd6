/*
 * Used in the full-result stage: each search reloads the paged list with a body holding the
 * renderer's request type and the text.
 */
package com.teldetec.api.lib.search;

import lib.common.model.json.JSONObject;

import com.galleno.lib.paging.PagedPullList;

class SearchSubmitListener implements OnSearchListener
{
	SearchSubmitListener(BaseSearchController pOwner, PagedPullList list, SearchResultRenderer pView)
	{
		this.owner = pOwner;
		adapter = list;
		this.view = pView;
	}

	final BaseSearchController owner;

	private final PagedPullList adapter;

	private final SearchResultRenderer view;

	@Override
	public void onSearch(String pText)
	{
		// With request type 2 and the text "park", the body is {"type": 2, "key": "park"}.
		adapter.loadData(true,
				new JSONObject().put("type", view.getRequestType())
						.put("key", pText));
	}
}
