/*
 * On a successful unfollow with non-null data, it sets the given Post's relation to "1" and shows
 * a success message.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.callback.ApiCallback;

class CatchUnfollowCallback extends ApiCallback {

    final CatchDetailActivity activity;
    private final Post callback;

    CatchUnfollowCallback(CatchDetailActivity activity, Post callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        if (data != null) {
            if (callback != null) {
                // Here the relation is set to the fixed value "1"; the follow callback reads its
                // value from the response.
                callback.setRelation("1");
            }
            ApiManager.getInstance().getClient().getInfoHandler().showMessage(
                    activity.getString(R.string.content_unfollow_success));
        }
    }
}
