/*
 * Handles the server's reply to a comment sent from CatchDetailActivity. It builds a local Comment
 * from the returned id and the signed-in user's profile, inserts it at the top of the activity's
 * comment list and raises the catch's comment count. It then refreshes the count label and posts a
 * CommentChangedEvent with the tag given at construction. Nothing changes when the reply is null
 * or no user info is available.
 */
package cn.com.dalnemex.fish.ui;

import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.event.AppEvents.CommentChangedEvent;
import cn.com.dalnemex.fish.model.Comment;

import lib.common.model.json.JSONObject;

/**
 * 评论提交回调.
 */
class CommentSubmitCallback extends ApiCallback {

    final CatchDetailActivity activity;

    private final String catchId;

    private final String userNick;

    private final String userFace;

    /**
     * 评论变更事件的标记.
     */
    private final String eventTag;

    CommentSubmitCallback(final CatchDetailActivity activity, final String id,
                          final String nick, final String face, final String tag) {
        this.activity = activity;
        catchId = id;
        userNick = nick;
        userFace = face;
        eventTag = tag;
    }

    @Override
    protected void onSuccess(final Object data) {
        if (data != null) {
            // The reply must be a JSONObject; any other type throws ClassCastException here.
            final JSONObject json = (JSONObject) data;
            final String commentId = json.getString("c_id");
            // Without user info no nick, face or uid can be filled, so the whole local update is
            // skipped.
            if (ApiManager.getInstance().getClient().getUserInfo() != null) {
                final Comment newComment = new Comment();
                newComment.setCommentId(commentId);
                newComment.setContents(catchId);
                // Creation time is the current time in whole seconds as a string; 1500000000123 ms
                // becomes "1500000000".
                newComment.setCreateTime("" + (System.currentTimeMillis()
                        / 1000L));
                newComment.setNick(ApiManager.getInstance().getClient()
                        .getUserInfo().getString("nick"));
                newComment
                .setFaceSmall(ApiManager.getInstance().getClient()
                        .getUserInfo().getString("face_s"));
                newComment.setTopicId(userNick);
                newComment.setTopicName(userFace);
                newComment.setUId(ApiManager.getInstance().getClient()
                        .getUid());
                // Index 0 puts the new comment first. The adapter is notified after the list
                // change so the list view redraws with it.
                activity.commentList.add(0, newComment);
                activity.commentAdapter.notifyDataSetChanged();
                activity.fishCatch.incrementCommentCount();
                final String commentCount = activity.fishCatch
                        .getCommentCount();
                // An empty count or "0" hides the label. Any other value is shown through the
                // formatted string resource.
                if (TextUtils.isEmpty(commentCount)
                        || "0".equals(commentCount)) {
                    activity.commentCountView
                    .setVisibility(View.GONE);
                } else {
                    activity.commentCountView
                    .setVisibility(View.VISIBLE);
                    activity.commentCountView
                    .setText(activity
                            .getString(
                                    R.string.content_comment_count,
                                    commentCount));
                }
                // Any exception from posting is printed rather than thrown out of the callback.
                // The list and count have already been updated by then.
                try {
                    ApiManager
                            .getInstance()
                            .getClient()
                            .getEventBus()
                            .post(new CommentChangedEvent(eventTag, newComment,
                                    true));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
