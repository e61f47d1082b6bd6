/*
 * Routes comment actions for one owner's content. New comments go straight to the input dialog,
 * while replyToComment first requires login and then picks an action by comparing the current user
 * with the owner and the comment's author. Submissions go through CommentSubmitter. Deletions send
 * comment/delete using the comment's own listener and request setup. Subclasses supply the input
 * dialog, the hint and title texts, and a hook run before each submit.
 */
package com.teldetec.api.lib.cache.comment;

import android.app.Activity;

import com.teldetec.api.lib.account.DatabaseApp;

import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.json.JSONObject;

public abstract class CommentHandler {

    Activity activity;

    DatabaseApp app;

    private String ownerId, userId;

    public CommentHandler(Activity activity, DatabaseApp app, String ownerId) {
        super();
        this.activity = activity;
        this.app = app;
        this.ownerId = ownerId;
        // The user id is read at construction and read again before each reply, so a login made
        // afterwards is reflected there.
        userId = app.getUserInfo().getString("u_id");
    }

    /**
     * No login check and no reply author, so the request carries no t_id.
     */
    public void submitComment(CommentTarget target) {
        showInputDialog(null, createSubmitter(target, null));
    }

    public void replyToComment(CommentItem comment) {
        if (app.requireLogin(activity)) {
            userId = app.getUserInfo().getString("u_id");
            // The cases are as follows. Neither owner nor author gets a direct reply. The owner on
            // someone else's comment chooses reply or delete. The owner on their own comment can
            // only delete. A non-owner on their own comment gets no action.
            if (!ownerId.equals(userId) && !comment.authorId.equals(userId)) {
                showInputDialog("回复" + comment.content, createSubmitter(comment, comment.authorId));
            } else if (ownerId.equals(userId) && !comment.authorId.equals(userId)) {
                new ReplyDialog(this, activity, 0, comment).show();
            } else if (ownerId.equals(userId) && comment.authorId.equals(userId)) {
                new DeleteDialog(this, activity, 0, comment).show();
            }
        }
    }

    final void deleteComment(CommentItem comment) {
        IntegratedCommunicationClient.TextRequest request = app.getIcc().new TextRequest()//
                .append("comment/delete", new JSONObject().put("c_id", comment.commentId),
                        comment.getListener2());
        comment.configureRequest2(request);
        request.send(app.new LoadingDialog(activity, "正在删除中……"));
    }

    EditTextHandler createSubmitter(CommentTarget target, String authorId) {
        return new CommentSubmitter(this, target, authorId);
    }

    protected abstract void showInputDialog(String content, EditTextHandler handler);

    protected abstract CharSequence getSubmitHint();

    protected abstract void beforeSubmit();

    protected abstract CharSequence getDialogTitle();
}
