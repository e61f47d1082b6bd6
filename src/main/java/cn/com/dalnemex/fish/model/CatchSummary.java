/*
 * Holds a short preview of one catch, read from a JSON object: its type, cover, creation time and
 * catch id. parseList turns a JSON array into a list of such previews.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 用户<->鱼获预览
 * 
 */
public class CatchSummary {

	private String type;
	private String cover;
	private String createTime;
	private String catchId;
	
	/**
	 * A null object leaves all four fields null. Otherwise each field is read with optString from
	 * its snake_case key, so create_time fills createTime and catch_id fills catchId.
	 */
	public CatchSummary(JSONObject obj) {
		if(obj != null) {
			this.type = obj.optString("type");
			this.cover = obj.optString("cover");
			this.createTime = obj.optString("create_time");
			this.catchId = obj.optString("catch_id");
		}
	}
	
	/**
	 * A null array gives an empty list. Entries are read with optJSONObject, and whatever it
	 * returns still becomes one CatchSummary, so the list has one item per array slot.
	 */
	public static List<CatchSummary> parseList(JSONArray arr) {
		List<CatchSummary> list = new ArrayList<CatchSummary>();
		if(arr != null) {
			int length = arr.length();
			for(int i = 0; i < length; i ++) {
				list.add(new CatchSummary(arr.optJSONObject(i)));
			}
		}
		return list;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCatchId() {
		return catchId;
	}

	public void setCatchId(String catchId) {
		this.catchId = catchId;
	}
	
}
