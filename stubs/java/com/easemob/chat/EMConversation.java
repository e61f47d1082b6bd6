// Stand-in for the Easemob chat SDK's com.easemob.chat.EMConversation (not served by a registry):
// one user's chat with another on the in-process hub. All messages stay stored; the list
// getAllMessages returns holds the latest page plus the pages loaded with loadMoreMsgFromDB.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat
	}

	private static final int PAGE_SIZE = 20;

	private final String userName;
	private final List<EMMessage> stored = new ArrayList<EMMessage>();
	private final List<EMMessage> loaded = new ArrayList<EMMessage>();
	private String extField = "";

	EMConversation(String userName) {
		this.userName = userName;
	}

	synchronized void reload() {
		loaded.clear();
		loaded.addAll(stored.subList(Math.max(0, stored.size() - PAGE_SIZE), stored.size()));
	}

	public String getUserName() {
		return userName;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return loaded;
	}

	/** Moves up to pageSize stored messages older than fromMsgId to the front of the loaded list. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String fromMsgId, int pageSize) {
		int end = stored.size();
		for (int i = 0; i < stored.size(); i++) {
			if (stored.get(i).getMsgId().equals(fromMsgId)) {
				end = i;
				break;
			}
		}
		List<EMMessage> older = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - pageSize), end));
		loaded.addAll(0, older);
		return older;
	}

	/** Adds a message once: a message already held (same id) is not added again. */
	public synchronized void addMessage(EMMessage message) {
		for (EMMessage held : stored) {
			if (held.getMsgId().equals(message.getMsgId())) {
				return;
			}
		}
		stored.add(message);
		loaded.add(message);
	}

	public synchronized void removeMessage(String msgId) {
		for (int i = stored.size() - 1; i >= 0; i--) {
			if (stored.get(i).getMsgId().equals(msgId)) {
				loaded.remove(stored.remove(i));
			}
		}
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : stored) {
			message.unread = false;
		}
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : stored) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized EMMessage getLastMessage() {
		return stored.isEmpty() ? null : stored.get(stored.size() - 1);
	}

	public String getExtField() {
		return extField;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}
}
