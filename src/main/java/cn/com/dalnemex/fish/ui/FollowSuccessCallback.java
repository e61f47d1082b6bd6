/*
 * After a follow request succeeds, it sets "relation" to "1" on the list item at the stored
 * position and tells the adapter to redraw, so that row's icon is rebuilt from the updated item.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class FollowSuccessCallback extends ApiCallback {

    private final int position;

    final LikeUserListActivity activity;

    FollowSuccessCallback(LikeUserListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void onSuccess(Object dataObject) {
        activity.listPresenter.getItems().getJSONObject(position)
                .put("relation", "1");
        activity.listCallback.notifyDataSetChanged();
    }

}
