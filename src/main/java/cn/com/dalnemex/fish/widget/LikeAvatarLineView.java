/*
 * Turns a list of users into a row of fixed 30dp avatars with 6dp gaps, followed by an arrow.
 * setLikeAvatars removes the old views and rebuilds everything. Each avatar gets a
 * LikeAvatarClickListener that holds its index into likeUsers. A tap on the arrow goes to the
 * registered OnLineViewArrowCallback.
 */
package cn.com.dalnemex.fish.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.UserRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of liker avatars, as many as fit the screen width, followed by an arrow that opens the
 * full list. Tapping an avatar opens that user's page.
 */
public class LikeAvatarLineView extends LinearLayout implements View.OnClickListener {

	public interface OnLineViewArrowCallback {
		void onArrowClick();
	}

	/**
	 * The copy made in setLikeAvatars; each avatar's listener refers to its user by index into
	 * this list.
	 */
	List<UserRelation> likeUsers = new ArrayList<UserRelation>();
	private OnLineViewArrowCallback arrowCallback;
	private final int avatarSize;
	private final int spacing;

	public LikeAvatarLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The dp sizes are converted to pixels once, with the display density.
		avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
	}

	public void setOnLineViewArrowCallback(OnLineViewArrowCallback callback) {
		this.arrowCallback = callback;
	}

	public void setLikeAvatars(List<UserRelation> users) {
		likeUsers = new ArrayList<UserRelation>(users);
		removeAllViews();
		// The screen width is used, not the view's own width, so the count can be worked out
		// before layout.
		int width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
		// One place is kept for the arrow.
		int count = Math.min(likeUsers.size(), width / (avatarSize + spacing) - 1);
		// Example: a 1080px screen at density 3 with no padding gives 90 + 18 = 108px per slot,
		// 1080 / 108 = 10 slots, so 9 avatars. With fewer than two slots the count is 0 or
		// negative and only the arrow is added.
		for (int i = 0; i < count; i++) {
			ImageView avatar = new ImageView(getContext());
			LayoutParams params = new LayoutParams(avatarSize, avatarSize);
			params.rightMargin = spacing;
			avatar.setLayoutParams(params);
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The cast requires that the view's context be an Activity.
			new ImageViewBitmapLoader((Activity) getContext(), likeUsers.get(i).getFaceSmall(), avatar, true)
					.fitSize(30, 30).load();
			avatar.setOnClickListener(new LikeAvatarClickListener(this, i));
			addView(avatar);
		}
		ImageView arrow = new ImageView(getContext());
		// Unlike the avatars, the arrow has no right margin.
		arrow.setLayoutParams(new LayoutParams(avatarSize, avatarSize));
		arrow.setScaleType(ImageView.ScaleType.CENTER);
		arrow.setImageResource(R.drawable.icon_select_arrow);
		arrow.setOnClickListener(this);
		addView(arrow);
	}

	@Override
	public void onClick(View v) {
		// With no callback set, tapping the arrow does nothing.
		if (arrowCallback != null) {
			arrowCallback.onArrowClick();
		}
	}
}
