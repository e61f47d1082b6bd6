/*
 * Forwards text submitted from the comment dialog to the activity's comment submission, together
 * with the catch id fixed at construction; the id and nick arguments pass through unchanged.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;

class CatchDetailReplyCallback implements CreateCommentDialog.OnSubmitListener {
    final CatchDetailActivity activity;
    private final String catchId;

    CatchDetailReplyCallback(CatchDetailActivity activity, String str) {
        this.activity = activity;
        this.catchId = str;
    }

    @Override
    public void onSubmit(String content, String id, String nick) {
        this.activity.submitComment(this.catchId, content, id, nick);
    }
}
