/*
 * Success callback for unfollowUser. For a non-null response, it sets relation "1" on every loaded
 * post by the author and shows the unfollow-success message. A null response changes nothing, and
 * no list repaint is triggered from here.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;

class FollowSuccessCallback extends ApiCallback {
	final CatchListFragment owner;
	private final Post catchItem;
	FollowSuccessCallback(CatchListFragment owner, Post catchItem) {
		this.owner = owner;
		this.catchItem = catchItem;
	}
	@Override
	protected void onSuccess(Object response) {
		if (response != null) {
			if (owner.catches != null) {
				owner.updateCatchField(catchItem.getUId(), "1");
			}
			ApiManager
					.getInstance()
					.getClient()
					.getInfoHandler().showMessage(owner.getString(R.string.content_unfollow_success));
		}
	}
}
