/*
 * Drop-down chooser with two options, reporting the picked sort mode to a listener. A tap on
 * either option recolours both labels, reports 1 for near or 0 for smart, and closes the window. A
 * tap on the mask only closes it. Label colours stay on the instance, so the last pick still shows
 * the next time it opens.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

public class ChoosePopupWindow extends BasePopupWindow implements View.OnClickListener {
	private View contentView;
	private View maskView;
	private View containerView;
	private TextView smartText;
	private TextView nearText;
	
	private ChooseListener listener;
	
	private Activity activity;

	public ChoosePopupWindow(Activity activity) {
		super();
		
		this.activity = activity;
		
		contentView = LayoutInflater.from(activity).inflate(R.layout.view_choose_popupwindow, null);
		
		// A background drawable is set so that outside touches can close the window.
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation);
		
		maskView = contentView.findViewById(R.id.view_mask);
		containerView = contentView.findViewById(R.id.view_container);
		nearText = (TextView) contentView.findViewById(R.id.tv_choose_near);
		smartText = (TextView) contentView.findViewById(R.id.tv_choose_smart);
		
		nearText.setOnClickListener(this);
		smartText.setOnClickListener(this);
		maskView.setOnClickListener(this);
		
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_choose_near) {
			nearText.setTextColor(activity.getResources().getColor(R.color.text_green));
			smartText.setTextColor(activity.getResources().getColor(R.color.text_black));
			if(listener != null) {
				// Each listener call is guarded, so the window still works and dismisses when no
				// listener is set.
				listener.onChoose(1);
			}
		} else if (v.getId() == R.id.tv_choose_smart) {
			nearText.setTextColor(activity.getResources().getColor(R.color.text_black));
			smartText.setTextColor(activity.getResources().getColor(R.color.text_green));
			if(listener != null) {
				listener.onChoose(0);
			}
		}
		// Runs for the mask as well, which closes the window without a callback.
		dismiss();

	}

	public void showAt(View v) {
		showAsDropDown(v);
		// Animates only the inner container, so the mask appears without the slide.
		containerView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fishground_popup));

	}

	public void setListener(ChooseListener listener) {
		this.listener = listener;
	}

	public static interface ChooseListener {
		public void onChoose(int choose);
	}
		
	
}
