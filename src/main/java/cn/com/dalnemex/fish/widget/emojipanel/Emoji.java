package cn.com.dalnemex.fish.widget.emojipanel;

/**
 * One emoji: the text that stands for it in a message, and its picture.
 */
public class Emoji {

	private final String text;
	private final int icon;

	Emoji(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	int getIcon() {
		return icon;
	}
}
