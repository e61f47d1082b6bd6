// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChatManager (not served by a registry).
// An in-process hub: it keeps the conversations of every user, sends as the user who made the
// message (another angler's client may send to the logged-in user) and delivers each sent message
// to the conversation its addressee has with the sender.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	public static final int ERROR_NOT_LOGGED_IN = 201;
	public static final int ERROR_NO_RECEIPT = 205;
	public static final int ERROR_FILE_NOT_FOUND = 401;

	private static final EMChatManager INSTANCE = new EMChatManager();

	/** user name -> (other user -> conversation) */
	private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();

	private final CopyOnWriteArrayList<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();

	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0) {
			callback.onError(ERROR_NOT_LOGGED_IN, "user name is empty");
			return;
		}
		currentUser = userName;
		loadAllConversations();
		callback.onSuccess();
	}

	/** The listener is told of each message delivered to the logged-in user. */
	public void registerEventListener(EMEventListener listener) {
		listeners.addIfAbsent(listener);
	}

	public synchronized void logout() {
		currentUser = null;
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Reloads the latest page of every conversation of the logged-in user into memory. */
	public synchronized void loadAllConversations() {
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			conversation.reload();
		}
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(conversationsOf(currentUser));
	}

	public synchronized EMConversation getConversation(String userName) {
		return conversationOf(currentUser, userName);
	}

	public EMConversation getConversationByType(String userName, EMConversation.EMConversationType type) {
		return getConversation(userName);
	}

	public synchronized boolean deleteConversation(String userName) {
		return conversationsOf(currentUser).remove(userName) != null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * Sends as the user who was logged in when the message was made (else as the logged-in user):
	 * the message joins the sender's conversation with the receipt and a received copy joins the
	 * receipt's conversation with the sender. Voice and image files must exist, since they are what
	 * gets sent.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String from;
		EMMessage copy;
		int error = 0;
		synchronized (this) {
			from = message.from != null ? message.from : currentUser;
			message.status = EMMessage.Status.INPROGRESS;
			if (from == null) {
				error = ERROR_NOT_LOGGED_IN;
			} else if (message.getTo() == null) {
				error = ERROR_NO_RECEIPT;
			} else if (message.getBody() instanceof FileMessageBody
					&& !new File(((FileMessageBody) message.getBody()).getLocalUrl()).isFile()) {
				error = ERROR_FILE_NOT_FOUND;
			}
			copy = null;
			if (error == 0) {
				message.from = from;
				conversationOf(from, message.getTo()).addMessage(message);
				if (message.getBody() instanceof FileMessageBody) {
					FileMessageBody body = (FileMessageBody) message.getBody();
					body.remoteUrl = body.getLocalUrl();
				}
				copy = message.receivedCopy();
				conversationOf(message.getTo(), from).addMessage(copy);
				message.status = EMMessage.Status.SUCCESS;
			} else {
				message.status = EMMessage.Status.FAIL;
			}
		}
		EMCallBack statusCallback = message.statusCallback;
		if (error == 0) {
			callback.onProgress(100, null);
			callback.onSuccess();
			if (statusCallback != null) {
				statusCallback.onSuccess();
			}
			if (copy.getTo().equals(getCurrentUser())) {
				for (EMEventListener listener : listeners) {
					listener.onEvent(new EMNotifierEvent(copy));
				}
			}
		} else {
			String text = error == ERROR_NOT_LOGGED_IN ? "not logged in"
					: error == ERROR_NO_RECEIPT ? "no receipt" : "file not found";
			callback.onError(error, text);
			if (statusCallback != null) {
				statusCallback.onError(error, text);
			}
		}
	}

	private Map<String, EMConversation> conversationsOf(String user) {
		Map<String, EMConversation> conversations = store.get(user);
		if (conversations == null) {
			conversations = new HashMap<String, EMConversation>();
			store.put(user, conversations);
		}
		return conversations;
	}

	private EMConversation conversationOf(String user, String other) {
		Map<String, EMConversation> conversations = conversationsOf(user);
		EMConversation conversation = conversations.get(other);
		if (conversation == null) {
			conversation = new EMConversation(other);
			conversations.put(other, conversation);
		}
		return conversation;
	}
}
