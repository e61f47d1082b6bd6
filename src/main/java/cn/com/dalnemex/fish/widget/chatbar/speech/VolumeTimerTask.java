/*
 * Runs every 100 ms on the Timer thread, adding 0.1 to recordSeconds and posting message 272 so
 * the volume image updates on the handler's thread.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import java.util.TimerTask;

class VolumeTimerTask extends TimerTask {
	
	final SpeechButton button;

	VolumeTimerTask(SpeechButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.recordSeconds = button.recordSeconds + 0.1f;
		button.handler.sendEmptyMessage(272);
	}
}
