/*
 * After a successful follow request, sets relation to "1" on the list item at the stored position
 * and redraws the rows through the activity's shared adapter.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class FollowSuccessCallback2 extends ApiCallback {
	final NearbyFriendActivity activity;
	private final int position;

	FollowSuccessCallback2(NearbyFriendActivity activityIn,
			int positionIn) {
		activity = activityIn;
		position = positionIn;
	}

	@Override
	protected void onSuccess(Object paramObject) {
		activity.pageLoader.getItems().getJSONObject(position)
				.put("relation", "1");
		activity.pagerListener.notifyDataSetChanged();
	}
}
