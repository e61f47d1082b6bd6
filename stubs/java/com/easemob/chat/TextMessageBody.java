// Stand-in for the Easemob chat SDK's com.easemob.chat.TextMessageBody (not served by a registry).
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
