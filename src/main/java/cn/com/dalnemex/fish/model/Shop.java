/*
 * Holds a shop listing read from a JSON object, with every field kept as a string: id, owner,
 * name, cover, auth and cooperation types, address, price and distance. parseList turns a JSON
 * array into one Shop per element, and the accessors only read or replace these strings.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 商户
 * 
 */
public class Shop {

	private String shopId;
	private String ownerId;
	private String name;
	private String cover;
	private String authType;
	private String address;
	private String price;
	private String distance;
	private String coopType;
	
	/**
	 * The shop id comes from g_id and the owner id from u_id. The other fields use keys matching
	 * their names, with auth_type and coop_type in snake case. A null object leaves every field
	 * null.
	 */
	public Shop(JSONObject obj) {
		if(obj != null) {
			shopId = obj.optString("g_id");
			ownerId = obj.optString("u_id");
			name = obj.optString("name");
			cover = obj.optString("cover");
			authType = obj.optString("auth_type");
			address = obj.optString("address");
			price = obj.optString("price");
			distance = obj.optString("distance");
			coopType = obj.optString("coop_type");
		}
	}
	
	/**
	 * Each element is read with getJSONObject, so the array is expected to hold objects. The array
	 * length is re-read on each pass of the loop. A null array yields an empty list rather than
	 * null.
	 */
	public static List<Shop> parseList(JSONArray arr) {
		List<Shop> list = new ArrayList<Shop>();
		if(arr != null) {
			for(int i = 0; i < arr.length(); i ++) {
				list.add(new Shop(arr.getJSONObject(i)));
			}
		}
		return list;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
	
}
