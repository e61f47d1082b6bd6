/*
 * Applies a successful comment deletion to the open catch detail screen: removes the matching
 * entry from the shown list, lowers the catch's comment count, updates or hides the count label,
 * and broadcasts the change on the event bus.
 */
package cn.com.dalnemex.fish.ui;

import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Comment;

class CatchDetailDeleteHandler extends ApiCallback {
    final CatchDetailActivity activity;
    private final Comment comment;
    private final String catchId;

    CatchDetailDeleteHandler(CatchDetailActivity activity, Comment comment, String str) {
        this.activity = activity;
        this.comment = comment;
        this.catchId = str;
    }

    @Override
    protected void onSuccess(Object obj) {
        // find the last list entry with the deleted comment's id
        Comment comment = null;
        // Trace with ids [a, b, c] and target b: a leaves the result null, b sets it to b, and c
        // is replaced by the held b, so b survives; with no match the result stays null.
        for (Comment next : this.activity.commentList) {
            if (!next.getCommentId().equals(this.comment.getCommentId())) {
                next = comment;
            }
            comment = next;
        }
        // Null means the comment is not in the list, so nothing is changed or posted.
        if (comment != null) {
            this.activity.commentList.remove(comment);
            this.activity.commentAdapter.notifyDataSetChanged();
            this.activity.fishCatch.decrementCommentCount();
            String commentCount = this.activity.fishCatch.getCommentCount();
            // An empty or "0" count hides the label instead of showing a zero.
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                this.activity.commentCountView.setVisibility(View.GONE);
            } else {
                this.activity.commentCountView.setVisibility(View.VISIBLE);
                this.activity.commentCountView.setText(this.activity.getString(R.string.content_comment_count, new Object[]{commentCount}));
            }
            try {
                ApiManager.getInstance().getClient().getEventBus().post(new AppEvents.CommentChangedEvent(this.catchId, this.comment, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
