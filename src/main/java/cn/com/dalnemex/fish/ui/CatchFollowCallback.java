/*
 * On a successful follow it reads the new relation from the response, stores it on the given Post
 * if one was supplied, and shows a success message.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class CatchFollowCallback extends ApiCallback {

    final CatchDetailActivity activity;
    private final Post callback;

    CatchFollowCallback(CatchDetailActivity activity, Post callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        // A null response skips both the relation update and the message.
        if (data != null) {
            JSONObject json = (JSONObject) data;
            String relation = json.getString("relation");
            if (callback != null) {
                callback.setRelation(relation);
            }
            ApiManager.getInstance().getClient().getInfoHandler().showMessage(
                    activity.getString(R.string.content_follow_success));
        }
    }
}
