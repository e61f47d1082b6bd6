/*
 * Implements hold-to-talk recording. A touch-down notifies the finish listener, and a long press
 * starts VoiceRecorder, whose start callback reaches SpeechHandler; SpeechHandler shows
 * VolumePopup and starts a 100 ms VolumeTimerTask that counts recordSeconds and refreshes the
 * volume. Dragging outside the button switches to the cancel state. Lifting the finger ends the
 * gesture: a short recording is discarded with a warning, a cancelled one is deleted, and any
 * other is reported with its length and file path.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.dalnemex.fish.R;

import java.util.Timer;

public class SpeechButton extends Button implements View.OnLongClickListener {

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_CANCEL = 3;

	/**
	 * Changed only through setState, which also updates the label.
	 */
	private int state = STATE_NORMAL;

	private static final int MSG_RECORD_START = 0x100;
	private static final int MSG_VOLUME_TICK = 0x110;
	private static final int MSG_DISMISS = 0x111;

	private AudioFinishListener finishListener;

	private boolean longPressed;

	/**
	 * Set by SpeechHandler once the recorder reports a start; move events are ignored until then.
	 */
	boolean recordStarted = false;
	/**
	 * Raised by 0.1 on each VolumeTimerTask run on the timer thread, so it tracks roughly the
	 * seconds since recording began.
	 */
	float recordSeconds;

	VolumePopup volumePopup;

	VoiceRecorder voiceRecorder;

	private Timer volumeTimer = null;

	/**
	 * A Handler built with no looper uses the looper of the thread that creates the button, so
	 * messages from the timer thread are handled there.
	 */
	Handler handler = new SpeechHandler(this);

	public SpeechButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SpeechButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SpeechButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnLongClickListener(this);
		// The context must be an Activity or this cast throws ClassCastException.
		volumePopup = new VolumePopup((Activity) getContext());
		// The recorder is a single shared instance, so a newly built button replaces the listener
		// of any earlier one.
		voiceRecorder = VoiceRecorder.getInstance(getSDPath() + "/fishchat/voices/");
		if (voiceRecorder != null) {
			voiceRecorder.setListener(new VoiceRecorderListener(this));
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so onTouchEvent sets it to null after cancel and a
	 * fresh one is made here.
	 */
	final void getVoiceVolume() {
		if (volumeTimer == null) {
			volumeTimer = new Timer();
		}
		volumeTimer.schedule(new VolumeTimerTask(this), 0, 100);
	}

	@Override
	public boolean onLongClick(View v) {
		longPressed = true;
		// The recorder's listener only posts a message, so the popup appears after this method
		// returns.
		voiceRecorder.startRecording();
		return false;
	}

	public void setAudioFinishiListener(AudioFinishListener listener) {
		finishListener = listener;
	}

	public interface AudioFinishListener {
		void onAudioFinished(float recordSeconds, String outputPath);

		void onAudioStart();
	}

	public String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// Null when external storage is not mounted.
		return sdCardExist ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		// Touch-down only changes the label; recording waits for the long press.
		case MotionEvent.ACTION_DOWN:
			if (finishListener != null) {
				finishListener.onAudioStart();
			}
			setState(STATE_RECORDING);
			break;

		case MotionEvent.ACTION_MOVE:
			if (recordStarted) {
				if (isOutOfBounds(x, y)) {
					setState(STATE_CANCEL);
				} else {
					setState(STATE_RECORDING);
				}
			}
			break;

		// Any action other than down and move ends the gesture, so the volume timer is stopped
		// first.
		default:
			if (volumeTimer != null) {
				volumeTimer.cancel();
			}
			volumeTimer = null;

			if (!longPressed) {
				reset();
				return super.onTouchEvent(event);
			}

			// Under 2 seconds, about 20 timer ticks, the file is deleted and the warning stays for
			// 1300 ms until MSG_DISMISS resets the button and dismisses the popup.
			if (!recordStarted || recordSeconds < 2.0f) {
				volumePopup.showShortWarning();
				voiceRecorder.cancelRecording();
				handler.sendEmptyMessageDelayed(MSG_DISMISS, 1300);
			} else if (state == STATE_RECORDING) {
				volumePopup.dismiss();
				voiceRecorder.stopRecording();
				if (finishListener != null) {
					finishListener.onAudioFinished(recordSeconds, voiceRecorder.getOutputPath());
				}
			} else {
				volumePopup.dismiss();
				voiceRecorder.cancelRecording();
			}

			reset();
			break;
		}

		return super.onTouchEvent(event);
	}

	final void reset() {
		longPressed = false;
		recordSeconds = 0;
		recordStarted = false;
		setState(STATE_NORMAL);
	}

	private boolean isOutOfBounds(int x, int y) {
		return x < 0 || x > getWidth() || y < 0 || y > getHeight();
	}

	/**
	 * The label changes only on a real state change; entering the cancel state also switches the
	 * popup to its cancel look.
	 */
	private void setState(int state) {
		if (this.state != state) {
			this.state = state;
			switch (state) {
			case STATE_NORMAL:
				setText(R.string.btn_recorder_normal);
				break;

			case STATE_RECORDING:
				setText(R.string.btn_recorder_recording);
				break;

			case STATE_CANCEL:
				setText(R.string.btn_recorder_cancel);
				volumePopup.showCancel();
				break;
			}
		}
	}
}
