/*
 * Serializable short form of a fishing spot read from JSON. It holds the spot's id, name, cover,
 * auth and coop types and status, plus a raw put string that parsePutJson turns into a JSONObject
 * on request.
 */
package cn.com.dalnemex.fish.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class SpotSummary implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1704140911149867171L;

	private String spotId;

	private String name;

	private String cover;

	private String authType;

	private String coopType;

	private String putData;

	private String status;

	public SpotSummary(JSONObject json) {
		if (json != null) {
			spotId = json.optString("g_id");
			name = json.optString("name");
			cover = json.optString("cover");
			authType = json.optString("auth_type");
			coopType = json.optString("coop_type");
			// Stored as the raw string under put. The class has no getter for it; parsePutJson is
			// the only way it is read.
			putData = json.optString("put");
			status = json.optString("status");
		}
	}

	public static List<SpotSummary> parseList(JSONArray json_array) {
		List<SpotSummary> list = new ArrayList<SpotSummary>();
		if (json_array != null) {
			for (int i = 0; i < json_array.length(); i++) {
				list.add(new SpotSummary(json_array.getJSONObject(i)));
			}
		}
		return list;
	}

	public String getSpotId() {
		return spotId;
	}

	public void setSpotId(String spotId) {
		this.spotId = spotId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getCoopType() {
		return coopType;
	}

	public void setCoopType(String coopType) {
		this.coopType = coopType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns null for a null or empty string. Otherwise it builds a new JSONObject from the text
	 * on every call, so changes made to the result are not kept here.
	 */
	public JSONObject parsePutJson() {
		return !TextUtils.isEmpty(putData) ? new JSONObject(putData) : null;
	}

}
