/*
 * API callback for an unfollow request. On a non-null response it sets relation "1" on the catch
 * list entries for the post's author and shows the unfollow-success message.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;

class UnfollowTask extends ApiCallback {
    final HomeFragment fragment;
    private final Post catchItem;

    UnfollowTask(HomeFragment fragment, Post catchItem) {
        this.fragment = fragment;
        this.catchItem = catchItem;
    }

    @Override
    protected void onSuccess(Object resultData) {
        if (resultData != null) {
            if (fragment.catchList != null) {
                // Uses the constant "1" rather than reading a value from the response, unlike
                // FollowTask.
                fragment.catchList.updateItemById(catchItem.getUId(), "1");
            }
            ApiManager
                    .getInstance()
                    .getClient()
                    .getInfoHandler()
                    .showMessage(fragment.getString(R.string.content_unfollow_success));
        }
    }
}
