/*
 * Passes the recorder's start to SpeechButton's handler as message 256.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

class VoiceRecorderListener implements VoiceRecorder.RecordListener {
	
	final SpeechButton button;
	
	VoiceRecorderListener(SpeechButton button) {
		this.button = button;
	}
	
	@Override
	public void onRecordStarted() {
        button.handler.sendEmptyMessage(256);
    }
}
