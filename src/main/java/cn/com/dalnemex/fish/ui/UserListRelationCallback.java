/*
 * After a successful request, copies the reply's relation value into the list item at the saved
 * position and redraws the list through the activity's adapter.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class UserListRelationCallback extends ApiCallback {
    private final int position;
    final UserListActivity activity;

    UserListRelationCallback(UserListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void onSuccess(Object rs) {
        JSONObject json = (JSONObject) rs;
        activity.listLoader.getItems().getJSONObject(position).put("relation", json.optString("relation"));
        activity.loaderListener.notifyDataSetChanged();
    }
}
