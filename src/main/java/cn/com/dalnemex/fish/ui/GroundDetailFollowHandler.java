/*
 * Once the follow request succeeds, sets the ground's favorite flag to "1" and switches the focus
 * button to its followed styling. That styling is the unfollow text, the followed icon, gray text
 * colour and a gray stroked background.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

class GroundDetailFollowHandler extends ApiCallback {
    final GroundDetailActivity activity;

    GroundDetailFollowHandler(GroundDetailActivity groundDetailActivity) {
        this.activity = groundDetailActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.ground.setFavorite("1");
        this.activity.focusButton.setText(R.string.btn_unfocus);
        ViewUtils.setDrawable(this.activity.focusButton, R.drawable.followed_s1);
        this.activity.focusButton.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
        this.activity.focusButton.setBackgroundResource(R.drawable.bg_rectangle_stroke_gray);
    }
}
