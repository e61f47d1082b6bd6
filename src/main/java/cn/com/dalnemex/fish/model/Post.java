/*
 * Models a post of type "1", "2" or "3" with author, topic, spot, group, media, counters and like
 * state, all parsed from a JSON object. Pictures, videos and comments are kept as JSON text, and
 * their getters reparse that text to feed the picture, video and comment helpers. After the fields
 * are read, the constructor calls loadMedia, which for status "1" replaces pics or videos with
 * media fetched through ApiManager. The comment add and remove methods rewrite the comments text,
 * while the counter methods rewrite the counts separately, so callers must update both.
 */
package cn.com.dalnemex.fish.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalnemex.fish.api.ApiManager;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 钓点、鱼获、贴子
 * 
 */
public class Post implements Serializable {

	private static final long serialVersionUID = 8874570252558760576L;
	
	/**
	 * This is a UI selection flag that is not read from JSON. It starts false and changes only
	 * through setChecked.
	 */
	private boolean checked = false;
	private String uId;
	private String nick;
	private String faceBig;
	private String faceMiddle;
	private String faceSmall;
	private String catchId;
	private String type;
	private String topicId;
	private String topic;
	private String forumId;
	private String fishName;
	private String spotId;
	private String spotName;
	private String groupId;
	private String groupName;
	private String content;
	private String cover;
	private String weight;
	private String tool;
	private String depth;
	private String createTime;
	private String pics;
	private String videos;
	private String comments;
	private String commentCount;
	private String likeCount;
	private String readCount;
	private String isLike;
	private String relation;
	private String status;
	private String share;
	
	/**
	 * These values are compared against type. In loadMedia, type "2" gets video media, while "1"
	 * and "3" get pictures.
	 */
	public static final String TYPE_ONE = "1";
	public static final String TYPE_TWO = "2";
	public static final String TYPE_THREE = "3";
	
	/**
	 * Leaves every field null. The isType methods and the counter methods then need type,
	 * likeCount and commentCount set before they are called.
	 */
	public Post() {
		
	}
	
	/**
	 * All fields must be read before loadMedia runs, because it checks status, type and catchId. A
	 * null object skips both the parsing and loadMedia.
	 */
	public Post(JSONObject obj) {
		if(obj != null) {
			uId = obj.optString("u_id");
			nick = obj.optString("nick");
			faceBig = obj.optString("face_b");
			faceMiddle = obj.optString("face_m");
			faceSmall = obj.optString("face_s");
			catchId = obj.optString("catch_id");
			type = obj.optString("type");
			topicId = obj.optString("t_id");
			topic = obj.optString("topic");
			forumId = obj.optString("f_id");
			fishName = obj.optString("fish_name");
			spotId = obj.optString("s_id");
			spotName = obj.optString("s_name");
			groupId = obj.optString("g_id");
			groupName = obj.optString("g_name");
			content = obj.optString("content");
			cover = obj.optString("cover");
			weight = obj.optString("weight");
			tool = obj.optString("tool");
			depth = obj.optString("depth");
			createTime = obj.optString("create_time");
			pics = obj.optString("pics");
			videos = obj.optString("videos");
			comments = obj.optString("comments");
			commentCount = obj.optString("comment_count");
			likeCount = obj.optString("like_count");
			readCount = obj.optString("read_count");
			isLike = obj.optString("is_like");
			relation = obj.optString("relation");
			status = obj.optString("status");
			share = obj.optString("share");
			loadMedia();
		}
	}

	/**
	 * Each element is read with getJSONObject. Every Post built here may run a lookup in
	 * loadMedia, so parsing n posts with status "1" makes up to n getPublishes calls.
	 */
	public static List<Post> parseList(JSONArray arr) {
		List<Post> list = new ArrayList<Post>();
		if(arr != null) {
			int length = arr.length();
			for(int i = 0; i < length; i ++) {
				list.add(new Post(arr.getJSONObject(i)));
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

	public String getCatchId() {
		return catchId;
	}

	public void setCatchId(String catchId) {
		this.catchId = catchId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getFishName() {
		return fishName;
	}

	public void setFishName(String fishName) {
		this.fishName = fishName;
	}

	public String getSpotId() {
		return spotId;
	}

	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTool() {
		return tool;
	}

	public void setTool(String tool) {
		this.tool = tool;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Reparses the stored text on every call, so each call returns a new array. Missing or
	 * unparsable text logs the exception and returns null.
	 */
	public JSONArray getPics() {
		JSONArray arr = null;
		try {
			arr = new JSONArray(pics);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arr;
	}

	/**
	 * A null argument is ignored, so the previous text is kept. Otherwise the array is stored in
	 * its string form.
	 */
	public void setPics(JSONArray pics) {
		if(pics != null) {
			this.pics = pics.toString();
		}
	}

	public JSONArray getVideos() {
		JSONArray arr = null;
		try {
			arr = new JSONArray(videos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arr;
	}

	public void setVideos(JSONArray videos) {
		if(videos != null) {
			this.videos = videos.toString();
		}
	}

	public JSONArray getComments() {
		JSONArray arr = null;
		try {
			arr = new JSONArray(comments);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arr;
	}

	public void setComments(JSONArray comments) {
		if(comments != null) {
			this.comments = comments.toString();
		}
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Each pics entry must be an object holding pic_small, which is read with getString. A null
	 * from getPics gives an empty list.
	 */
	public List<String> getSmallPics() {
		List<String> list = new ArrayList<String>();
		JSONArray arr = getPics();
		if(arr != null) {
			int length = arr.length();
			for(int i = 0; i < length; i ++) {
				list.add(arr.getJSONObject(i).getString("pic_small"));
			}
		}
		return list;
	}
	
	public List<String> getMiddlePics() {
		List<String> list = new ArrayList<String>();
		JSONArray arr = getPics();
		if(arr != null) {
			int length = arr.length();
			for(int i = 0; i < length; i ++) {
				list.add(arr.getJSONObject(i).getString("pic_middle"));
			}
		}
		return list;
	}
	
	public List<String> getBigPics() {
		List<String> list = new ArrayList<String>();
		JSONArray arr = getPics();
		if(arr != null) {
			int length = arr.length();
			for(int i = 0; i < length; i ++) {
				list.add(arr.getJSONObject(i).getString("pic_big"));
			}
		}
		return list;
	}
	
	/**
	 * Only the first video is used. No videos, or unparsable text, gives the empty string.
	 */
	public String getVideoCover() {
		JSONArray arr = getVideos();
		if(arr != null && arr.length() > 0) {
			return arr.getJSONObject(0).getString("cover");
		}
		return "";
	}
	
	public String getVideoFile() {
		JSONArray arr = getVideos();
		if(arr != null && arr.length() > 0) {
			return arr.getJSONObject(0).getString("file");
		}
		return "";
	}
	
	/**
	 * Parses the stored comments text afresh, so edits to the returned Comment objects do not
	 * change this Post. Use addComment and removeComment to change it.
	 */
	public List<Comment> getCommentList() {
		return Comment.parseList(getComments());
	}
	
	/**
	 * Calls equals on type, so type must be set first; the no-arg constructor leaves it null.
	 */
	public boolean isTypeOne() {
		return type.equals(TYPE_ONE);
	}
	
	public boolean isTypeTwo() {
		return type.equals(TYPE_TWO);
	}
	
	public boolean isTypeThree() {
		return type.equals(TYPE_THREE);
	}
	
	/**
	 * Stores "1" or "0". isLike treats any other value, including null, as not liked.
	 */
	public void setLike(boolean like) {
		if(like) {
			isLike = "1";
		} else {
			isLike = "0";
		}
	}
	
	public boolean isLike() {
		return "1".equals(isLike);
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
	
	// when status is "1", pics or videos are rebuilt from the media looked up by catch id
	private void loadMedia() {
		// Types "1" and "3" call getPublishes with first argument 2 and store pictures. Type "2"
		// calls it with 3 and stores one video. The catch id goes through Integer.parseInt inside
		// the try, so a non-numeric id is caught the same way as a failed lookup.
		if("1".equals(getStatus())) {
			if(isTypeOne() || isTypeThree()) {
				JSONArray catchArray = null;
				try {
					catchArray = ApiManager.getInstance().getClient().getPublishes(2, Integer.parseInt(getCatchId()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				JSONArray array = new JSONArray();
				if(catchArray != null && catchArray.length() > 0) {
					int length = catchArray.length();
					for(int i = 0; i < length; i ++) {
						// Each element is an array whose first string is used for all three
						// picture sizes. For example, [["a.jpg"],["b.jpg"]] becomes two entries,
						// each with pic_small, pic_middle and pic_big all set to the same name.
						JSONArray item = catchArray.getJSONArray(i);
						if(item != null) {
							JSONObject obj = new JSONObject();
							obj.put("pic_small", item.optString(0));
							obj.put("pic_middle", item.optString(0));
							obj.put("pic_big", item.optString(0));
							array.put(obj);
						}
					}
				} else {
					// When no media is found, one entry with empty names is stored. The received
					// pics are still replaced, and getPicItems returns a single item.
					JSONObject obj = new JSONObject();
					obj.put("pic_small", "");
					obj.put("pic_middle", "");
					obj.put("pic_big", "");
					array.put(obj);
				}
				setPics(array);
			} else if(isTypeTwo()) {
				JSONArray catchArray = null;
				try {
					catchArray = ApiManager.getInstance().getClient().getPublishes(3, Integer.parseInt(getCatchId()));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// On a failed or short lookup, the videos sent with the post are left as they were.
				if(catchArray != null && catchArray.length() > 1) {
					JSONArray array = new JSONArray();
					JSONObject obj = new JSONObject();
					// Element 0 holds covers and element 1 holds files. Only the first of each is
					// kept, giving one video object with cover and file.
					JSONArray coverArray = catchArray.getJSONArray(0);
					JSONArray fileArray = catchArray.getJSONArray(1);
					if(coverArray != null) {
						obj.put("cover", coverArray.optString(0));
					}
					if(fileArray != null) {
						obj.put("file", fileArray.optString(0));
					}
					array.put(obj);
					setVideos(array);
				}
			}
		}
	}
	
	/**
	 * Does nothing when the comments text is null or empty, so a post that arrived without
	 * comments text gains none. The new comment is placed before the old ones, and only its user
	 * id, nick, comment id, topic id, topic name and contents are copied; avatars, like count and
	 * time are not. commentCount is left unchanged.
	 */
	public void addComment(Comment c) {
		if(c != null && comments != null && comments.length() > 0) {
			JSONArray oldArray = new JSONArray(comments);
			JSONArray newArray = new JSONArray();
			if(oldArray != null) {
				JSONObject obj = new JSONObject();
				obj.put("u_id", c.getUId());
				obj.put("nick", c.getNick());
				obj.put("c_id", c.getCommentId());
				obj.put("t_id", c.getTopicId());
				obj.put("t_name", c.getTopicName());
				obj.put("contents", c.getContents());
				newArray.put(obj);
				for(int i = 0; i < oldArray.length(); i ++) {
					newArray.put(oldArray.getJSONObject(i));
				}
				comments = newArray.toString();
			}
		}
	}
	
	/**
	 * Keeps every entry whose c_id differs from the given comment's id, so all entries with a
	 * matching id are dropped. Each entry must have a c_id string. commentCount is not touched.
	 */
	public void removeComment(Comment c) {
		if(c != null && comments != null && comments.length() > 0) {
			JSONArray oldArray = new JSONArray(comments);
			JSONArray newArray = new JSONArray();
			if(oldArray != null) {
				int length = oldArray.length();
				for(int i = 0; i < length; i ++) {
					JSONObject item = oldArray.getJSONObject(i);
					String itemId = item.getString("c_id");
					if(!itemId.equals(c.getCommentId())) {
						newArray.put(item);
					}
				}
				comments = newArray.toString();
			}
		}
	}
	
	/**
	 * Parses likeCount as an int and writes it back as text, so "5" becomes "6".
	 */
	public void incrementLikeCount() {
		likeCount = (Integer.parseInt(likeCount) + 1) + "";
	}
	
	/**
	 * Floors the count at zero: "3" becomes "2", but "0" stays "0".
	 */
	public void decrementLikeCount() {
		int num = Integer.parseInt(likeCount);
		num --;
		if(num < 0) {
			num = 0;
		}
		likeCount = num + "";
	}
	
	/**
	 * Parses commentCount as an int and writes it back as text, so "2" becomes "3".
	 */
	public void incrementCommentCount() {
		commentCount = (Integer.parseInt(commentCount) + 1) + "";
	}
	
	/**
	 * Floors the count at zero like decrementLikeCount, so "0" stays "0".
	 */
	public void decrementCommentCount() {
		int num = Integer.parseInt(commentCount);
		num --;
		if(num < 0) {
			num = 0;
		}
		commentCount = num + "";
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}
	
	/**
	 * With exactly one picture, the pair is (pic_middle, pic_big). With any other count, each
	 * picture gives (pic_small, pic_big), so zero pictures, or a null from getPics, gives an empty
	 * list.
	 */
	public List<NamedValue> getPicItems() {
		List<NamedValue> list = new ArrayList<NamedValue>();
		JSONArray arr = getPics();
		if(arr != null) {
			int length = arr.length();
			if(length != 1) {
				for(int i = 0; i < length; i ++) {
					JSONObject obj = arr.getJSONObject(i);
					list.add(new NamedValue(obj.getString("pic_small"), obj.getString("pic_big")));
				}
			} else {
				JSONObject obj = arr.getJSONObject(0);
				list.add(new NamedValue(obj.getString("pic_middle"), obj.getString("pic_big")));
			}
		}
		return list;
	}
	
}
