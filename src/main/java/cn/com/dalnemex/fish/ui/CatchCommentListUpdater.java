/*
 * Runnable posted by CatchCommentListRequest that replaces the activity's comment list with the
 * received array. It stops the pull refresh, swaps in the parsed comments, notifies the adapter,
 * and gives setPullMode the page size of 20 and the number of items returned.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.Comment;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

class CatchCommentListUpdater implements Runnable {

    final CatchCommentListRequest owner;
    private final boolean refresh;
    private final DataSource cachePolicy;
    private final Object object;

    CatchCommentListUpdater(CatchCommentListRequest req, boolean refresh,
                            DataSource cachePolicy, Object object) {
        owner = req;
        this.refresh = refresh;
        this.cachePolicy = cachePolicy;
        this.object = object;
    }

    @Override
    public void run() {
        // On refresh, only data coming from the server is applied
        if (!refresh
                || (refresh && cachePolicy == DataSource.SERVER)) {
            // Called before the null check so the refresh indicator stops even when no data
            // arrives.
            owner.activity.pullListView.onRefreshComplete();
            if (object != null) {
                JSONArray catchs = (JSONArray) object;
                // Clearing before adding makes a reload replace the list rather than append the
                // same comments again.
                owner.activity.commentList.clear();
                owner.activity.commentList
                        .addAll(Comment.parseList(catchs));
                owner.activity.commentAdapter.notifyDataSetChanged();

                // For example, seven returned comments pass 20 and 7 here.
                owner.activity
                        .setPullMode(owner.activity.pullListView, 20,
                                catchs.length(),
                                true);
            }
        }
    }
}
