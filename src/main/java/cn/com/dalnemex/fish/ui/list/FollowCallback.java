/*
 * Handles a successful follow call: reads the new relation string from the response, asks the
 * fragment to update its catches for the target post's author uid, and shows the follow-success
 * message. A null response does nothing.
 */
package cn.com.dalnemex.fish.ui.list;

import lib.common.model.json.JSONObject;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Post;

class FollowCallback extends ApiCallback {

    final CatchListFragment fragment;
    private final Post target;

    FollowCallback(final CatchListFragment fragment, final Post target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    protected void onSuccess(Object ret) {
        if (ret != null) {
            JSONObject jo = (JSONObject) ret;
            String relation = jo.getString("relation");
            // The success message is still shown when the fragment has no catch list.
            if (fragment.catches != null) {
                fragment.updateCatchField(
                        target.getUId(), relation);
            }
            ApiManager
                    .getInstance()
                    .getClient()
                    .getInfoHandler()
                    .showMessage(
                            fragment.getString(R.string.content_follow_success));
        }
    }
}
