/*
 * Shows a centered popup with a volume image, a status icon and a hint, in a recording, a cancel
 * or a too-short look. Each look and each volume update acts only while the popup is showing and
 * the activity is not finishing, so calls made before showAt or after a dismiss change nothing.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

public class VolumePopup extends PopupWindow {

	private View view;

	private ImageView levelImage;

	private ImageView voiceImage;

	private TextView textView;

	private Activity activity;

	public VolumePopup(Activity activity) {
		this.activity = activity;
		initView();
	}

	private void initView() {
		setBackgroundDrawable(new ColorDrawable(0x0));
		view = LayoutInflater.from(activity).inflate(R.layout.view_volume, null);
		levelImage = (ImageView) view.findViewById(R.id.iv_recording_level);
		voiceImage = (ImageView) view.findViewById(R.id.iv_recording_voic);
		textView = (TextView) view.findViewById(R.id.tv_recording_text);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view);
		// Not focusable, so the popup does not take input focus from the activity window.
		setFocusable(false);
		setOutsideTouchable(false);
	}

	public void showRecording() {
		if (isShowing() && !activity.isFinishing()) {
			levelImage.setVisibility(View.VISIBLE);
			voiceImage.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			voiceImage.setImageResource(R.drawable.icon_recorder);
			textView.setText("手指上滑，取消发送");
		}
	}

	public void showCancel() {
		if (isShowing() && !activity.isFinishing()) {
			// The level image shows only in the recording look.
			levelImage.setVisibility(View.GONE);
			voiceImage.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			voiceImage.setImageResource(R.drawable.icon_cancel);
			textView.setText("松开手指，取消发送");
		}
	}

	public void showShortWarning() {
		if (isShowing() && !activity.isFinishing()) {
			levelImage.setVisibility(View.GONE);
			voiceImage.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			voiceImage.setImageResource(R.drawable.icon_voice_short);
			textView.setText("录音时间过短");
		}
	}

	public void setVolumeLevel(int level) {
		if (isShowing() && !activity.isFinishing()) {
			// The drawable is looked up by name, so level 4 loads icon_volume_4; an unknown name
			// gives id 0.
			int resid = activity.getResources().getIdentifier("icon_volume_" + level, "drawable",
					activity.getPackageName());
			levelImage.setImageResource(resid);
		}
	}

	public void showAt(View root) {
		// Calls made while the popup is already showing are ignored.
		if (!isShowing() && !activity.isFinishing()) {
			showRecording();
			showAtLocation(root, Gravity.CENTER, 0, 0);
		}
	}

}
