/*
 * Copies the "relation" value from a reply object into the list item at the stored position, then
 * redraws the list so the row's icon follows it.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class RelationFetchCallback extends ApiCallback {

    private final int position;

    final LikeUserListActivity activity;

    RelationFetchCallback(LikeUserListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void onSuccess(Object dataObject) {
        // The reply must be a JSONObject, or this cast throws.
        JSONObject jo = (JSONObject) dataObject;
        activity.listPresenter.getItems().getJSONObject(position)
                .put("relation", jo.optString("relation"));
        activity.listCallback.notifyDataSetChanged();
    }
 
}
