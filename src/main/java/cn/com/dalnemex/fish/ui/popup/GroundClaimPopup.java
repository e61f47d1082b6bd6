/*
 * Bottom menu for a fishing ground that shows either the claimant's profile or a claim button,
 * depending on the ground's state. setGround must be called before show: show does nothing while
 * ground is null, and onClick reads ids from ground. The claim button opens GroundClaimActivity
 * after a login check. The name or avatar opens that user's page. Every click dismisses the popup.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.FishingSpot;
import cn.com.dalnemex.fish.ui.GroundClaimActivity;
import cn.com.dalnemex.fish.ui.UserActivity2;
import cn.com.dalnemex.fish.util.ErrorHandler;

import lib.android.widget.CircleImageView;

/**
 * 钓场认领菜单
 */
public class GroundClaimPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	private View rootView;
	private View claimView;
	private View maskView;
	private Button claimButton;
	private Button cancelButton;
	private TextView nameView;
	private CircleImageView avatarView;
	
	private FishingSpot ground;
	private CharSequence claimText;

	public GroundClaimPopup(Activity activity) {
		super();
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_groundclaim_popupwindow, null);
		
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		maskView = rootView.findViewById(R.id.view_mask);
		claimView = rootView.findViewById(R.id.view_ground_claim);
		claimButton = (Button) rootView.findViewById(R.id.btn_ground_claim);
		// Keeps the layout's original label so show can restore it after the claimed state
		// replaced it with another string.
		claimText = claimButton.getText();
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
		
		maskView.setOnClickListener(this);
		claimButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		nameView.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// The claim screen opens only when ErrorHandler.checkLogin passes, but the popup is dismissed
		// either way.
		if (v.getId() == R.id.btn_ground_claim) {
			if (ErrorHandler.checkLogin(activity)) {
				Intent i = new Intent(activity, GroundClaimActivity.class);
				i.putExtra("ground_id", ground.getGroupId());
				activity.startActivity(i);
			}
		} else if (v.getId() == R.id.tv_name || v.getId() == R.id.iv_avatar) {
			// Passes the ground's user id as o_uid to open that user's profile.
			Intent i = new Intent(activity, UserActivity2.class);
    		i.putExtra("o_uid", ground.getUserId());
    		activity.startActivity(i);
		}
		dismiss();
	}
	
	public void show(View anchor) {
		if (ground != null) {
			// State "1" hides the claim button and shows the claimant's nick and a 70x70 avatar.
			// State "3" shows a disabled gray button with the claimed label. Any other value,
			// including null, restores the enabled black button with its original label.
			if ("1".equals(ground.getState())) {  // 显示认领人信息
				claimButton.setVisibility(View.GONE);
				claimView.setVisibility(View.VISIBLE);
				nameView.setText(ground.getNick());
				new ImageViewBitmapLoader(activity, ground.getFaceMedium()
, avatarView, true)
					.fitSize(70, 70).load();
			} else if ("3".equals(ground.getState())) {  // 已认领
				claimButton.setVisibility(View.VISIBLE);
				claimButton.setTextColor(activity.getResources().getColor(R.color.text_gray));
				claimButton.setText(R.string.btn_ground_claimed);
				claimButton.setEnabled(false);
				claimView.setVisibility(View.GONE);
			} else {  // 可认领
				claimButton.setVisibility(View.VISIBLE);
				claimButton.setTextColor(activity.getResources().getColor(R.color.text_black));
				claimButton.setText(claimText);
				claimButton.setEnabled(true);
				claimView.setVisibility(View.GONE);
			}
			
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Only stores the reference; the views update on the next call to show.
	 */
	public void setGround(FishingSpot ground) {
		this.ground = ground;
	}
	
}
