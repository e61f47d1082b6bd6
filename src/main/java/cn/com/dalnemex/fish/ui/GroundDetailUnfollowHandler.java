/*
 * When unfollowing succeeds, sets the ground's favorite flag to "0" and restores the focus
 * button's follow state. That state is -1 passed to the drawable setter, the follow label, white
 * text and the blue selector background.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

class GroundDetailUnfollowHandler extends ApiCallback {
    final GroundDetailActivity activity;

    GroundDetailUnfollowHandler(GroundDetailActivity groundDetailActivity) {
        this.activity = groundDetailActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.ground.setFavorite("0");
        ViewUtils.setDrawable(this.activity.focusButton, -1);
        this.activity.focusButton.setText(R.string.btn_focus);
        this.activity.focusButton.setTextColor(this.activity.getResources().getColor(R.color.text_white));
        this.activity.focusButton.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }
}
