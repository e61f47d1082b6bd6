/*
 * Carries out SpeechButton's popup and timer work on the handler's thread for three message codes.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import android.os.Handler;
import android.os.Message;

class SpeechHandler extends Handler {
	
	final SpeechButton button;

	SpeechHandler(SpeechButton button) {
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 256 is MSG_RECORD_START (0x100): shows the popup, marks the recording as started and
		// starts the volume timer.
		case 256: // 录音已开始
			button.volumePopup.showAt(button.getRootView());
			button.recordStarted = true;
			if (button.recordStarted) {
				button.volumePopup.showRecording();
			}
			button.getVoiceVolume();
			break;

		case 272: // 刷新音量
			// 272 is MSG_VOLUME_TICK (0x110); the volume is scaled to levels 1 to 7.
			button.volumePopup.setVolumeLevel(button.voiceRecorder.getVolumeLevel(7));
			break;

		case 273: // 关闭弹窗
			// 273 is MSG_DISMISS (0x111).
			button.reset();
			if (button.volumePopup != null && button.volumePopup.isShowing()) {
				button.volumePopup.dismiss();
			}
			break;
		}
	}
}
