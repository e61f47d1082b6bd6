/*
 * Holds a fish species id, name and picture, built either from the current row of a database
 * Cursor or from a JSON object; parseList turns a JSON array into a list of them.
 */
package cn.com.dalnemex.fish.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class FishSpecies {

	private int id;

	private String name;

	private String picture;

	public FishSpecies() {

	}

	/**
	 * Reads only the row the cursor currently points at and does not move it, so the caller must
	 * position the cursor first.
	 */
	public FishSpecies(Cursor cursor) {
		if (cursor != null) {
			id = cursor.getInt(cursor.getColumnIndex("f_id"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			picture = cursor.getString(cursor.getColumnIndex("pic"));
		}
	}

	public FishSpecies(JSONObject json) {
		if (json != null) {
			// The f_id text must be a decimal integer, such as "12" giving 12; any other text
			// makes Integer.parseInt throw NumberFormatException.
			id = Integer.parseInt(json.optString("f_id"));
			name = json.optString("name");
			picture = json.optString("pic");
		}
	}

	public static List<FishSpecies> parseList(JSONArray json_array) {
		List<FishSpecies> list = new ArrayList<FishSpecies>();
		if (json_array != null) {
			int count = json_array.length();
			for (int i = 0; i < count; i++) {
				list.add(new FishSpecies(json_array.getJSONObject(i)));
			}
		}
		return list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
