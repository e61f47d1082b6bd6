/*
 * Maps one chat message JSON object onto a plain bean of string fields, and turns a JSON array of
 * such objects into a list. The constructor copies each value from a fixed snake_case key into a
 * camelCase field, and parseList builds one instance per array element. Nothing is validated or
 * converted, so every value stays text, including the creation time and message type.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class ChatMessage {

	private String userId;

	private String nick;

	private String faceBig;

	private String faceMedium;

	private String faceSmall;

	private String message;

	private String messageId;

	private String messageType;

	private String picture;

	private String createTime;

	/**
	 * A null object leaves every field null, so the caller gets an empty message rather than an
	 * exception.
	 */
	public ChatMessage(JSONObject json) {
		if (json != null) {
			userId = json.optString("u_id");
			nick = json.optString("nick");
			faceBig = json.optString("face_b");
			faceMedium = json.optString("face_m");
			faceSmall = json.optString("face_s");
			message = json.optString("message");
			messageId = json.optString("m_id");
			messageType = json.optString("m_type");
			picture = json.optString("pic");
			createTime = json.optString("create_time");
		}
	}

	/**
	 * Keeps array order, one message per element. A null array yields an empty, modifiable list
	 * rather than null, and a null element becomes a message with every field null through the
	 * constructor.
	 */
	public static List<ChatMessage> parseList(JSONArray json_array) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		if (json_array != null) {
			int count = json_array.length();
			for (int i = 0; i < count; i++) {
				list.add(new ChatMessage(json_array.getJSONObject(i)));
			}
		}
		return list;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFaceBig() {
		return faceBig;
	}

	public void setFaceBig(String faceBig) {
		this.faceBig = faceBig;
	}

	public String getFaceMedium() {
		return faceMedium;
	}

	public void setFaceMedium(String faceMedium) {
		this.faceMedium = faceMedium;
	}

	public String getFaceSmall() {
		return faceSmall;
	}

	public void setFaceSmall(String faceSmall) {
		this.faceSmall = faceSmall;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
