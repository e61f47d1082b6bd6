/*
 * Receives ChatBar's events; returning true from onSend clears the input field.
 */
package cn.com.dalnemex.fish.widget.chatbar;

public interface ChatBarCallback {

	boolean onSend(String content);
	
	void onSpeechFinished(float duration, String outputPath);

	void onEmojiClick();
	
	void onInputClick();
}
