// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChat (not served by a registry): tells
// whether a user is logged in to the in-process chat hub.
package com.easemob.chat;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
