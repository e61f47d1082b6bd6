/*
 * Adapter from CommentPopup actions to HomeFragment for one comment on one catch: reply opens the
 * comment dialog addressed to the comment's author, and delete forwards the catch id and comment.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.popup.CommentPopup;

class ActionCallback implements CommentPopup.CommentActionListener {
    final HomeFragment fragment;
    private final String catchId;
    private final Comment catchItem;

    ActionCallback(HomeFragment fragment, String catchId, Comment catchItem) {
        this.fragment = fragment;
        this.catchId = catchId;
        this.catchItem = catchItem;
    }

    @Override
    public void onReply() {
        // Reply passes the comment author's uid and nick to showCommentDialog.
        fragment.showCommentDialog(catchId, catchItem.getUId(),
                catchItem.getNick());
    }

    /**
     * The comment object itself is passed on, so the fragment works on the same instance the popup
     * was opened for.
     */
    @Override
    public void onDelete() {
        fragment.deleteComment(catchId, catchItem);
    }
}
