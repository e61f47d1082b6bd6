/*
 * Runnable that applies a catch/show response to the detail activity. A non-null JSON object is
 * applied unless refresh is set and the data came from a source other than the server. With
 * loadMode 1 it copies the like state, relation, comment count and like count into the existing
 * fishCatch and calls refreshCounts. With any other mode it replaces fishCatch with a new Post and
 * rebinds the whole detail view.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.Post;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONObject;

class CatchDetailUpdater implements Runnable {

    final CatchDetailRequest owner;
    private final boolean refresh;
    private final DataSource cachePolicy;
    private final Object object;

    CatchDetailUpdater(CatchDetailRequest req, boolean refresh,
                       DataSource cachePolicy, Object object) {
        owner = req;
        this.refresh = refresh;
        this.cachePolicy = cachePolicy;
        this.object = object;
    }

    @Override
    public void run() {
        if (!refresh
                || (refresh && cachePolicy == DataSource.SERVER)) {
            if (object != null) {
                JSONObject catchs = (JSONObject) object;
                // Mode 1 only updates the like/comment counters and the relation
                if (owner.activity.loadMode == 1) {
                    String isLike = catchs
                            .getString("is_like");
                    String commentCount = catchs
                            .getString("comment_count");
                    String likeCount = catchs
                            .getString("like_count");
                    String relation = catchs
                            .getString("relation");
                    // Only the exact string "1" marks the catch as liked; any other value clears
                    // the like.
                    if ("1".equals(isLike)) {
                        owner.activity.fishCatch.setLike(true);
                    } else {
                        owner.activity.fishCatch.setLike(false);
                    }
                    // fishCatch must already exist here, since mode 1 only changes fields on it.
                    owner.activity.fishCatch.setRelation(relation);
                    owner.activity.fishCatch.setCommentCount(commentCount);
                    owner.activity.fishCatch.setLikeCount(likeCount);
                    owner.activity.refreshCounts();
                } else {
                    owner.activity.fishCatch = new Post(catchs);
                    owner.activity.bindCatchDetail();
                }
            }
        }
    }
}
