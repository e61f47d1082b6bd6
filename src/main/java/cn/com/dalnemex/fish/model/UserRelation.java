/*
 * Serializable bean copied key by key from a JSON object. parseList builds one instance per array
 * element, in array order, and returns an empty list for a null array.
 */
package cn.com.dalnemex.fish.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 显示粉丝与关注人的信息
 */
public class UserRelation implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -388766536819236824L;

	private String linkId;

	// 关注或粉丝的时间
	private String createTime;

	// 关注人或粉丝的id
	private String userId;

	private String nick;

	private String faceMedium;

	private String faceSmall;

	private String relation;

	/**
	 * Leaves every field null; values are then filled in through the setters.
	 */
	public UserRelation() {

	}

	/**
	 * Reads every key with getString, unlike the optString reads in the other models, so a missing
	 * key is handled however getString handles it. A null object leaves every field null.
	 */
	public UserRelation(JSONObject json) {
		if (json != null) {
			linkId = json.getString("l_id");
			createTime = json.getString("create_time");
			userId = json.getString("u_id");
			nick = json.getString("nick");
			faceMedium = json.getString("face_m");
			faceSmall = json.getString("face_s");
			relation = json.getString("relation");
		}
	}

	public static List<UserRelation> parseList(JSONArray json_array) {
		List<UserRelation> list = new ArrayList<UserRelation>();
		if (json_array != null) {
			for (int i = 0; i < json_array.length(); i++) {
				list.add(new UserRelation(json_array.getJSONObject(i)));
			}
		}
		return list;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

}
