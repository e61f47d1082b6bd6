package cn.com.dalnemex.fish.widget.emojipanel;

/**
 * Holder of the emoji panel's listener type.
 */
public class EmojiListener {

	public interface OnEmojiSelectListener {
		void insertEmoji(Emoji emoji);
	}
}
