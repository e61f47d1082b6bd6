/*
 * After a successful request, marks the list item at the saved position with relation "1" and asks
 * the list adapter to redraw.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class UserListFollowCallback extends ApiCallback {
    private final int position;
    final UserListActivity activity;

    UserListFollowCallback(UserListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void onSuccess(Object rs) {
        // The saved position must still index the loader's items when the reply arrives.
        activity.listLoader.getItems().getJSONObject(position).put("relation", "1");
        activity.loaderListener.notifyDataSetChanged();
    }
}
