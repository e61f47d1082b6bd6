/*
 * Wraps a separate inner PopupWindow whose content is a frame holding a mask view under an
 * inflated layout. showAt, update and dismiss all act on that inner window, and getContentView
 * returns the frame rather than anything on the outer window. A tap on the mask dismisses the
 * inner window. The entry animation is loaded on first show unless setAnimation supplied one.
 */
package cn.com.dalnemex.fish.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.com.dalnemex.fish.R;

public class MaskedPopupWindow extends BasePopupWindow {
	private Context context;
	private FrameLayout container;
	private View contentView;
	private Animation animation;
	PopupWindow popupWindow;
	
	private static final int popupAnimRes = R.anim.fishground_popup;
	
	public MaskedPopupWindow(Context context, int contentLayoutId, int width, int height) {
		super();
		
		this.context = context;
		
		View maskView = new View(context);
		// The mask is added first, so it draws under the content layout and catches taps around
		// it.
		maskView.setBackgroundColor(Color.parseColor("#66000000"));
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		container = new FrameLayout(context);
		container.setLayoutParams(params);
		container.addView(maskView);
		
		// Inflating with the container as root gives the content frame layout params without
		// attaching it twice.
		contentView = LayoutInflater.from(context).inflate(contentLayoutId, container, false);
		container.addView(contentView);
		
		popupWindow = new PopupWindow(container, width, height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation);
		
		maskView.setOnClickListener(new MaskDismissListener(this));
		
	}
	
	public void showAt(View anchor, int xOff, int yOff) {
		// Showing an already visible window is skipped, so the animation does not restart.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor, xOff, yOff);
			playEntryAnimation();
		}
	}
	
	private void playEntryAnimation() {
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(context, popupAnimRes);
		}
		
		// Clears any running animation first, because the same Animation object is reused on each
		// show.
		contentView.clearAnimation();
		contentView.startAnimation(animation);
	}
	
	@Override
	public View getContentView() {
		return container;
	}
	
	public View getInnerView() {
		return contentView;
	}

	/**
	 * Takes effect on the next show; a null value makes it fall back to the default resource.
	 */
	public void setAnimation(Animation enterAnimation) {
		this.animation = enterAnimation;
	}
	
	@Override
	public void update() {
		popupWindow.update();
	}
	
	@Override
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	
}
