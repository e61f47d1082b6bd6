/*
 * Click handler for one preview row; it passes that row's JSON item to the renderer of its result
 * group through onResult.
 */
package com.teldetec.api.lib.search;

import android.view.View;

import lib.common.model.json.JSONObject;

class ResultClickListener implements View.OnClickListener
{
	ResultClickListener(SearchResponseHandler pOwner,
			SearchResultRenderer pView, JSONObject json)
	{
		this.owner = pOwner;
		this.view = pView;
		this.result = json;
	}

	final SearchResponseHandler owner;

	private final SearchResultRenderer view;

	private final JSONObject result;

	@Override
	public void onClick(View v)
	{
		view.onResult(result);
	}
}
