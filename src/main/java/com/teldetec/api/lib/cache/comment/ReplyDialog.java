/*
 * Two-button choice shown when the owner taps someone else's comment. The first button, labelled
 * with the handler's dialog title, deletes the comment. The second, labelled with the submit hint,
 * opens the input dialog to reply to the comment's author, the same way replyToComment does for
 * other users.
 */
package com.teldetec.api.lib.cache.comment;

import android.content.Context;

import com.galleno.lib.dialog.TwoButtonDialog;

class ReplyDialog extends TwoButtonDialog {

    final CommentHandler handler;

    private final CommentItem comment;

    ReplyDialog(CommentHandler handler, Context context, int theme, CommentItem comment) {
        super(context, theme);
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    protected CharSequence getFirstButtonText() {
        return handler.getDialogTitle();
    }

    @Override
    protected CharSequence getSecondButtonText() {
        return handler.getSubmitHint();
    }

    @Override
    protected boolean isCancelVisible() {
        return true;
    }

    @Override
    protected void onFirstConfirm() {
        handler.deleteComment(comment);
    }

    @Override
    protected void onSecondConfirm() {
        handler.showInputDialog("回复" + comment.content, handler.createSubmitter(comment, comment.authorId));
    }

}
