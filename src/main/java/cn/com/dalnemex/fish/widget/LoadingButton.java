package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

/**
 * A submit button with a loading state. Clicks come from the inner button, so the listener sees
 * the id btn_view_login.
 */
public class LoadingButton extends FrameLayout {

	private final TextView button;
	private final ImageView loadingView;
	private String btnText;

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_login_button, this);
		button = (TextView) findViewById(R.id.btn_view_login);
		loadingView = (ImageView) findViewById(R.id.view_button_anim);
		loadingView.setImageResource(R.anim.loading_animation);
		loadingView.setVisibility(GONE);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		button.setOnClickListener(l);
	}

	public void setBtnText(String text) {
		btnText = text;
		button.setText(text);
	}

	public void enable() {
		button.setEnabled(true);
	}

	public void disable() {
		button.setEnabled(false);
	}

	public void showPressed() {
		button.setPressed(true);
	}

	/** Shows the animation instead of the text; the button takes no clicks meanwhile. */
	public void startLoading() {
		button.setEnabled(false);
		button.setText("");
		loadingView.setVisibility(VISIBLE);
		((AnimationDrawable) loadingView.getDrawable()).start();
	}

	/** Back to the text, ready for another try. */
	public void stopLoading() {
		showText();
		enable();
	}

	/** Back to the starting state: the text, and disabled until the form is filled. */
	public void reset() {
		showText();
		disable();
	}

	private void showText() {
		((AnimationDrawable) loadingView.getDrawable()).stop();
		loadingView.setVisibility(GONE);
		button.setPressed(false);
		button.setText(btnText);
	}
}
