// Stand-in for the Easemob chat SDK's com.easemob.chat.EMNotifierEvent (not served by a registry):
// a new message delivered to the logged-in user; getData is that message.
package com.easemob.chat;

public class EMNotifierEvent {
	private final Object data;

	EMNotifierEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
