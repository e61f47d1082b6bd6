/*
 * Bottom menu for a feed author, with follow/unfollow, report and delete actions. Callers set a
 * RelationActionListener, then call show with the author's uid, the current relation state and
 * whether the feed is their own. show stores the state and adjusts the buttons, and onClick hands
 * that stored state back through onRelation. Every click dismisses the popup; mask and cancel do
 * nothing else.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

/**
 * 关注选项菜单
 */
public class RelationPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	private View rootView;
	private View maskView;
	private Button relationButton;
	private Button squealButton;
	private Button cancelButton;
	private Button deleteButton;
	
	/**
	 * Overwritten on each call to show and read in onClick, so it reflects the most recent show.
	 */
	private String relationState;

	public RelationPopup(Activity activity) {
		super();
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_relation_popupwindow, null);
		
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		maskView = rootView.findViewById(R.id.view_mask);
		relationButton = (Button) rootView.findViewById(R.id.btn_relation);
		squealButton = (Button) rootView.findViewById(R.id.btn_squeal);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
		
		maskView.setOnClickListener(this);
		relationButton.setOnClickListener(this);
		squealButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		setContentView(rootView);
	}
	
	/**
	 * Null until setListener is called; until then, clicks only dismiss.
	 */
	private RelationActionListener listener;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_relation) {
			if (listener != null) {
				listener.onRelation(relationState);
			}
		} else if (v.getId() == R.id.btn_squeal) {
			if (listener != null) {
				listener.onSqueal();
			}
		} else if (v.getId() == R.id.btn_delete) {
			if (listener != null) {
				listener.onDelete();
			}
		}
		dismiss();
	}
	
	public void show(View anchor, String uid, String relationState, boolean isMyFeed) {
		this.relationState = relationState;
		
		// Hides the follow button when the uid equals the signed-in client's uid; TextUtils.equals
		// also treats two nulls as equal.
		if (TextUtils.equals(uid, ApiManager.getInstance().getClient().getUid())) {
			relationButton.setVisibility(View.GONE);
		} else {
			relationButton.setVisibility(View.VISIBLE);
		}
		
		// "1" gets the btn_focus_ta label; any other value, including null, gets btn_unfocus.
		if ("1".equals(relationState)) {
			relationButton.setText(activity.getString(R.string.btn_focus_ta));
		} else {
			relationButton.setText(activity.getString(R.string.btn_unfocus));
		}
		
		if (isMyFeed) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	public void setListener(RelationActionListener listener) {
		this.listener = listener;
	}

	public interface RelationActionListener {
		public void onSqueal();
		public void onRelation(String relationState);
		public void onDelete();
	}

}
