/*
 * One-button confirmation shown when the owner taps their own comment. The button text is the
 * handler's dialog title, and confirming calls deleteComment with the stored comment.
 */
package com.teldetec.api.lib.cache.comment;

import android.content.Context;

import com.galleno.lib.dialog.OneButtonDialog;

class DeleteDialog extends OneButtonDialog {
    final CommentHandler handler;
    private final CommentItem comment;
    
    DeleteDialog(CommentHandler handler,Context context, int theme,CommentItem comment) {
        super(context, theme);
        this.handler = handler;
        this.comment=comment;
    }

    @Override
    protected CharSequence getButtonText() {
        return handler.getDialogTitle();
    }

    @Override
    protected boolean isCancelVisible() {
        return true;
    }

    @Override
    protected void onConfirm() {
        handler.deleteComment(comment);
    }
}
