/*
 * Full-screen menu, anchored at the bottom, that offers reply and delete actions on a comment. The
 * constructor inflates the layout, sizes the window to fill the screen and routes clicks from the
 * mask, reply, delete and cancel views to onClick. Callers set a CommentActionListener, then call
 * show with flags that reveal or hide the reply and delete buttons. onClick forwards the chosen
 * action to the listener and dismisses the popup on every click.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.dalnemex.fish.R;

/**
 * 评论选项菜单
 */
public class CommentPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	private View rootView;
	private View maskView;
	private Button replyButton;
	private Button deleteButton;
	private Button cancelButton;
	
	private CommentActionListener listener;
	
	private boolean replyEnabled = false;

	public CommentPopup(Activity activity) {
		super();
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_comment_popupwindow, null);
		
		// An empty, non-null background is set because older PopupWindow versions only dismiss on
		// outside touches and the back key when a background is present.
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		maskView = rootView.findViewById(R.id.view_mask);
		replyButton = (Button) rootView.findViewById(R.id.btn_reply);
		deleteButton = (Button) rootView.findViewById(R.id.btn_delete_comment);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		
		maskView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// Mask and cancel clicks match neither branch, so they only dismiss.
		if (v.getId() == R.id.btn_delete_comment) {
			if (listener != null) {
				listener.onDelete();
			}
		} else if (v.getId() == R.id.btn_reply) {
			if (listener != null) {
				listener.onReply();
			}
		}
		dismiss();
	}
	
	/**
	 * Both visibilities are set on every call because the same popup can be reused with different
	 * flags; GONE also removes the button's space from the layout.
	 */
	public void show(View anchor, boolean replyEnabled, boolean deleteEnabled) {
		if (replyEnabled) {
			replyButton.setVisibility(View.VISIBLE);
		} else {
			replyButton.setVisibility(View.GONE);
		}
		if (deleteEnabled) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	public void setListener(CommentActionListener listener) {
		this.listener = listener;
	}

	public interface CommentActionListener {
		public void onReply();
		public void onDelete();
	}

}
