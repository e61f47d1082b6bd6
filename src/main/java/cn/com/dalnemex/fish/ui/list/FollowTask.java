/*
 * API callback for a follow request. On a non-null response it reads the new "relation" value and
 * writes it into the catch list for the post's author. It then shows the follow-success message.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;

import lib.common.model.json.JSONObject;

class FollowTask extends ApiCallback {
    final HomeFragment fragment;
    private final Post catchItem;

    FollowTask(HomeFragment fragment, Post catchItem) {
        this.fragment = fragment;
        this.catchItem = catchItem;
    }

    @Override
    protected void onSuccess(Object resultData) {
        // A null result skips both the list update and the message.
        if (resultData != null) {
            JSONObject responseJson = (JSONObject) resultData;

            String relation = responseJson.getString("relation");
            if (fragment.catchList != null) {
                // Keyed by the author's uid, so every entry from that user in the list can take
                // the new relation at once.
                fragment.catchList.updateItemById(catchItem.getUId(), relation);
            }
            // Shown even when catchList is null and no list entry was updated.
            ApiManager
                    .getInstance()
                    .getClient()
                    .getInfoHandler()
                    .showMessage(fragment.getString(R.string.content_follow_success));
        }
    }
}
