/*
 * Runnable that replaces the activity's likeUsers with the parsed array and hands that list to the
 * like avatar line.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.UserRelation;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

class CatchLikeListUpdater implements Runnable {

    final CatchLikeListRequest owner;
    private final boolean refresh;
    private final DataSource cachePolicy;
    private final Object object;

    CatchLikeListUpdater(CatchLikeListRequest req, boolean refresh,
                         DataSource cachePolicy, Object object) {
        owner = req;
        this.refresh = refresh;
        this.cachePolicy = cachePolicy;
        this.object = object;
    }

    @Override
    public void run() {
        // With refresh set, only data whose source is SERVER is applied.
        if (!refresh
                || (refresh && cachePolicy == DataSource.SERVER)) {
            // When the avatar line view is absent nothing runs, so the list and the refresh
            // indicator are left as they were.
            if (object != null && owner.activity.likeAvatarLineView != null) {
                JSONArray catchs = (JSONArray) object;
                owner.activity.likeUsers.clear();
                owner.activity.likeUsers.addAll(UserRelation.parseList(catchs));
                owner.activity.pullListView.onRefreshComplete();
                owner.activity.likeAvatarLineView.setLikeAvatars(owner.activity.likeUsers);
            }
        }
    }
}
