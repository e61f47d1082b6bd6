/*
 * Binds one comment and its catch id to the comment popup's actions. Reply opens the activity's
 * reply dialog addressed to the comment's author id and nick, and delete asks the activity to
 * remove that comment.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.popup.CommentPopup;

class CatchDetailSubmitCallback implements CommentPopup.CommentActionListener {
    private final String catchId;
    final CatchDetailActivity activity;
    private final Comment comment;

    CatchDetailSubmitCallback(CatchDetailActivity activity, String str, Comment comment) {
        this.activity = activity;
        this.catchId = str;
        this.comment = comment;
    }

    @Override
    public void onReply() {
        this.activity.showReplyDialog(this.catchId, this.comment.getUId(), this.comment.getNick());
    }

    @Override
    public void onDelete() {
        this.activity.deleteComment(this.catchId, this.comment);
    }
}
