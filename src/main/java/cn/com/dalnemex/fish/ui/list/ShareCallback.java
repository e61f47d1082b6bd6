/*
 * Binds a catch id to the comment dialog's submit callback: each submit passes that catch id with
 * the dialog's target, reply-to and text to the fragment's submitComment.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;

class ShareCallback implements CreateCommentDialog.OnSubmitListener {
    final CatchListFragment fragment;
    private final String catchId;

    ShareCallback(final CatchListFragment fragment, final String catchId) {
        this.fragment = fragment;
        this.catchId = catchId;
    }

    @Override
    public void onSubmit(String targetId, String replyTo, String content) {
        fragment.submitComment(catchId,
                targetId, replyTo, content);
    }
}
