/*
 * Submit listener for CreateCommentDialog that forwards the dialog's target, reply name and text
 * to HomeFragment.submitComment, adding the catchId fixed when this callback was created.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;

class CommentCallback implements CreateCommentDialog.OnSubmitListener {
    final HomeFragment fragment;
    private final String catchId;

    CommentCallback(HomeFragment fragment, String catchId) {
        this.fragment = fragment;
        this.catchId = catchId;
    }

    @Override
    public void onSubmit(String targetId, String replyTo, String content) {
        fragment.submitComment(catchId, targetId, replyTo, content);
    }
}
