/*
 * API callback for paged comment loads: a pageIndex of "0" replaces the activity's comment list,
 * and any other index appends the new page to it.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONArray;

class CatchCommentPageCallback extends ApiCallback {

    final CatchDetailActivity activity;
    private final String pageIndex;

    CatchCommentPageCallback(CatchDetailActivity activity, String pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void onSuccess(Object data) {
        // The refresh indicator is stopped whether or not data arrived.
        activity.pullListView.onRefreshComplete();
        if (data != null) {
            JSONArray catchs = (JSONArray) data;
            if ("0".equals(pageIndex)) {
                activity.commentList.clear();
            }
            activity.commentList.addAll(Comment.parseList(catchs));
            activity.commentAdapter.notifyDataSetChanged();

            // The page size 20 and this page's item count are passed so the pull mode reflects how
            // many comments came back.
            activity.setPullMode(activity.pullListView, 20,
                    catchs.length(), true);
        }
    }
}
