/*
 * On a successful relation request, writes the relation from the response into the list item at
 * the stored position and redraws the rows through the activity's shared adapter.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class RelationUpdateCallback extends ApiCallback {
	final NearbyFriendActivity activity;
	private final int position;

	RelationUpdateCallback(NearbyFriendActivity activityIn, int positionIn) {
		activity = activityIn;
		position = positionIn;
	}

	@Override
	protected void onSuccess(Object paramObject) {
		JSONObject localJSONObject = (JSONObject) paramObject;
		activity.pageLoader.getItems()
				.getJSONObject(position)
				.put("relation", localJSONObject.optString("relation"));
		activity.pagerListener.notifyDataSetChanged();
	}
}
