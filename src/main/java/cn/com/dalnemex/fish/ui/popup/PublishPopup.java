/*
 * Full-screen publish menu with fish, video and topic options over a translucent white mask. The
 * constructor inflates the layout, wires the mask, close icon and three option views to onClick,
 * and paints the mask with a bitmap the size of the screen. onClick forwards the chosen option to
 * the PublishActionListener, and every click, including mask and close, dismisses the popup.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dalnemex.fish.R;

/**
 * 发布菜单
 */
public class PublishPopup extends BasePopupWindow implements View.OnClickListener {
	
	private Activity activity;
	private View rootView;
	private View maskView;
	private ImageView closeView;
	private ImageView fishView;
	private ImageView videoView;
	private ImageView topicView;
	
	private PublishActionListener listener;

	public PublishPopup(Activity activity) {
		super();
		this.activity = activity;
		
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_home_publish, null);
		
		setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		maskView = rootView.findViewById(R.id.view_mask);
		closeView = (ImageView) rootView.findViewById(R.id.iv_post_cancel);
		fishView = (ImageView) rootView.findViewById(R.id.iv_post_select_fish);
		videoView = (ImageView) rootView.findViewById(R.id.iv_post_select_video);
		topicView = (ImageView) rootView.findViewById(R.id.iv_post_select_topic);
		
		maskView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		fishView.setOnClickListener(this);
		videoView.setOnClickListener(this);
		topicView.setOnClickListener(this);

		// The bitmap matches the display size read at construction, so a later rotation is not
		// reflected; ARGB_4444 takes 2 bytes per pixel, so 1080x1920 is about 4 MB.
		Bitmap b = Bitmap.createBitmap(this.activity.getResources().getDisplayMetrics().widthPixels, 
				this.activity.getResources().getDisplayMetrics().heightPixels, 
				Config.ARGB_4444);
		// An alpha of 220 out of 255 lets about 14% of the content behind show through the white.
		b.eraseColor(Color.argb(220, 255, 255, 255));
		maskView.setBackgroundDrawable(new BitmapDrawable(b));
		
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_post_select_fish) {
			if (listener != null) {
				listener.onSelectFish();
			}
		} else if (v.getId() == R.id.iv_post_select_video) {
			if (listener != null) {
				listener.onSelectVideo();
			}
		} else if (v.getId() == R.id.iv_post_select_topic) {
			if (listener != null) {
				listener.onSelectTopic();
			}
		}
		dismiss();
	}
	
	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	public void setListener(PublishActionListener listener) {
		this.listener = listener;
	}

	public interface PublishActionListener {
		public void onSelectFish();
		public void onSelectVideo();
		public void onSelectTopic();
	}

}
