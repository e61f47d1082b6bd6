package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.ui.dialog.CreateCommentDialog;

class ShareCallback implements CreateCommentDialog.OnSubmitListener {
    final CatchListFragment fragment;
    private final String shareTitle;

    ShareCallback(final CatchListFragment fragment, final String shareTitle) {
        this.fragment = fragment;
        this.shareTitle = shareTitle;
    }

    @Override
    public void onSubmit(String contentText, String giftId, String shareUrl) {
        fragment.submitComment(shareTitle,
                contentText, giftId, shareUrl);
    }
}
