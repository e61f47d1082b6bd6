/*
 * Models one comment as strings: the author's id, nick and three avatar sizes, plus the comment
 * id, text, like count, creation time and topic. It is filled from a JSON object, either directly
 * or through parseList for an array. Post builds its comment list by handing its stored comments
 * text to parseList.
 */
package cn.com.dalnemex.fish.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 评论
 * 
 */
public class Comment implements Serializable {

	/**
	 * Kept fixed so that serialized Comment instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2307525718986766228L;
	
	private String uId;
	private String nick;
	private String faceBig;
	private String faceMiddle;
	private String faceSmall;
	private String commentId;
	private String contents;
	private String likeCount;
	private String createTime;
	private String topicId;
	private String topicName;
	
	/**
	 * Leaves every field null, so callers fill it through the setters. Post.addComment later reads
	 * the user id, nick, comment id, topic id, topic name and contents from it.
	 */
	public Comment() {
		
	}
	
	/**
	 * Short JSON keys map to longer field names: face_b, face_m and face_s fill the avatar sizes,
	 * c_id fills commentId, and t_id and t_name fill the topic.
	 */
	public Comment(JSONObject obj) {
		if(obj != null) {
			uId = obj.optString("u_id");
			nick = obj.optString("nick");
			faceBig = obj.optString("face_b");
			faceMiddle = obj.optString("face_m");
			faceSmall = obj.optString("face_s");
			commentId = obj.optString("c_id");
			contents = obj.optString("contents");
			likeCount = obj.optString("like_count");
			createTime = obj.optString("create_time");
			topicId = obj.optString("t_id");
			topicName = obj.optString("t_name");
		}
	}

	/**
	 * Unlike CatchSummary.parseList, this uses getJSONObject for each entry, so each array element
	 * is expected to be an object. A null array gives an empty list.
	 */
	public static List<Comment> parseList(JSONArray arr) {
		List<Comment> list = new ArrayList<Comment>();
		if(arr != null) {
			int length = arr.length();
			for(int i = 0; i < length; i ++) {
				list.add(new Comment(arr.getJSONObject(i)));
			}
		}
		return list;
	}
	
	public String getUId() {
		return uId;
	}

	public void setUId(String uId) {
		this.uId = uId;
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

	public String getFaceMiddle() {
		return faceMiddle;
	}

	public void setFaceMiddle(String faceMiddle) {
		this.faceMiddle = faceMiddle;
	}

	public String getFaceSmall() {
		return faceSmall;
	}

	public void setFaceSmall(String faceSmall) {
		this.faceSmall = faceSmall;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	
}
