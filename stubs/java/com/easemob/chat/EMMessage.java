// Stand-in for the Easemob chat SDK's com.easemob.chat.EMMessage (not served by a registry): a
// chat message on the in-process hub, with its body, direction, send status and string
// attributes.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VOICE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	private static final AtomicLong SEQUENCE = new AtomicLong();

	public Direct direct;
	public Status status = Status.CREATE;

	private final Type type;
	private final String msgId;
	private final long msgTime;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private MessageBody body;
	private String to;
	private boolean listened;
	String from;
	boolean unread;
	EMCallBack statusCallback;

	private EMMessage(Type type, String msgId, long msgTime) {
		this.type = type;
		this.msgId = msgId;
		this.msgTime = msgTime;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, System.currentTimeMillis() + "-" + SEQUENCE.incrementAndGet(),
				System.currentTimeMillis());
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** The copy the addressee's conversation receives. */
	EMMessage receivedCopy() {
		EMMessage copy = new EMMessage(type, msgId, msgTime);
		copy.direct = Direct.RECEIVE;
		copy.status = Status.SUCCESS;
		copy.body = body;
		copy.from = from;
		copy.to = to;
		copy.unread = true;
		copy.attributes.putAll(attributes);
		return copy;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value != null ? value : defaultValue;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isListened() {
		return listened;
	}

	public void setListened(boolean listened) {
		this.listened = listened;
	}

	/** The callback also told when a send of this message ends. */
	public void setMessageStatusCallback(EMCallBack callback) {
		this.statusCallback = callback;
	}
}
