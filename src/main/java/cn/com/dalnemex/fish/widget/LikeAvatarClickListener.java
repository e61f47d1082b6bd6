/*
 * Click handler for one avatar in a LikeAvatarLineView; it opens UserActivity2 for the user at its
 * position, passing that user's id as "o_uid".
 */
package cn.com.dalnemex.fish.widget;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.ui.UserActivity2;

class LikeAvatarClickListener implements View.OnClickListener {
	final LikeAvatarLineView lineView;
	private final int position;

	LikeAvatarClickListener(LikeAvatarLineView lineView, int position) {
		this.lineView = lineView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(lineView.getContext(), UserActivity2.class);
		// The user is looked up in lineView.likeUsers at click time, so the position must still be
		// in range of that list when the avatar is tapped.
		intent.putExtra("o_uid", lineView.likeUsers.get(position).getUserId());
		lineView.getContext().startActivity(intent);
	}
}
