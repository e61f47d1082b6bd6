/*
 * Maps one fishing spot JSON object, including its owner's nick and three avatar sizes, onto a
 * large bean. The constructor reads each key once in a single pass and stores almost everything as
 * raw text. Only two nested arrays become model lists, through FishSpecies.parseList and
 * GroupInfo.parseList, while the pics array is kept as the JSONArray itself. The getters and
 * setters do no conversion, so any value used as a number, such as lng, lat, price or
 * comment_count, must be parsed by the caller.
 */
package cn.com.dalnemex.fish.model;

import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class FishingSpot {

	/**
	 * Read from g_id, the same key SpotSummary stores as spotId.
	 */
	private String groupId;

	private String userId;

	private String cityId;

	private String name;

	private String type;

	private String contacts;

	private String phone;

	private String address;

	/**
	 * Comes from the key desc.
	 */
	private String description;

	private String notice;

	private String authType;

	private String coopType;

	private String openingTime;

	private String cover;

	/**
	 * Longitude and latitude stay as the text of lng and lat; anything that needs them as numbers
	 * must parse them.
	 */
	private String longitude;

	private String latitude;

	private String chargeType;

	private String price;

	private String averagePrice;

	private String onlinePayment;

	/**
	 * Never null after construction from a non-null object, because FishSpecies.parseList returns
	 * an empty list for a null array. It stays null only when the constructor gets null.
	 */
	private List<FishSpecies> fishes;

	private String limitLength;

	private String fishingPosition;

	private String acreage;

	private String depth;

	private String catering;

	private String parking;

	private String nightFishing;

	private String chessRoom;

	private String guestRoom;

	private String collectFish;

	private String pickWorm;

	private String liveBait;

	private String coach;

	/**
	 * Like likeCount, this count is the raw string from the JSON, so any arithmetic on it needs
	 * parsing first and a new string stored back through the setter.
	 */
	private String commentCount;

	private String likeCount;

	/**
	 * state and status are read from separate keys and are independent; setting one leaves the
	 * other unchanged.
	 */
	private String state;

	private String createTime;

	private String updateTime;

	private String distance;

	/**
	 * Whatever arrived under distance, as text; nothing here computes it from the coordinates.
	 */
	private String favorite;

	/**
	 * Built by GroupInfo.parseList from put_fish_info; what happens with a missing array is
	 * decided there.
	 */
	private List<GroupInfo> putFishInfo;

	/**
	 * Kept as the raw JSONArray from pics rather than parsed into a model list, so callers read
	 * its elements directly.
	 */
	private JSONArray pics;

	private String nick;

	private String faceSmall;

	private String faceMedium;

	private String faceBig;

	private String status;

	/**
	 * The only constructor. A null object leaves every field null, including fishes, putFishInfo
	 * and pics. Each key is read exactly once, and the order of the assignments does not matter
	 * because none of them reads another field.
	 */
	public FishingSpot(JSONObject json) {
		if (json != null) {
			groupId = json.optString("g_id");
			userId = json.optString("u_id");
			cityId = json.optString("city_id");
			name = json.optString("name");
			type = json.optString("type");
			contacts = json.optString("contacts");
			phone = json.optString("phone");
			address = json.optString("address");
			description = json.optString("desc");
			notice = json.optString("notice");
			authType = json.optString("auth_type");
			coopType = json.optString("coop_type");
			openingTime = json.optString("opening_time");
			cover = json.optString("cover");
			longitude = json.optString("lng");
			latitude = json.optString("lat");
			chargeType = json.optString("charge_type");
			price = json.optString("price");
			averagePrice = json.optString("average_price");
			onlinePayment = json.optString("online_payment");
			// The key is spelled fishs. Each element's f_id goes through Integer.parseInt in
			// FishSpecies, so a single non-numeric id lets NumberFormatException escape this
			// constructor and no FishingSpot is built.
			fishes = FishSpecies.parseList(json.optJSONArray("fishs"));
			limitLength = json.optString("limit_len");
			fishingPosition = json.optString("fishing_pos");
			acreage = json.optString("acreage");
			depth = json.optString("depth");
			catering = json.optString("catering");
			parking = json.optString("parking");
			nightFishing = json.optString("night_fishing");
			chessRoom = json.optString("chess_room");
			guestRoom = json.optString("guest_room");
			collectFish = json.optString("collect_fish");
			// Read from the key pick_wo as it stands.
			pickWorm = json.optString("pick_wo");
			liveBait = json.optString("live_bait");
			coach = json.optString("coach");
			commentCount = json.optString("comment_count");
			likeCount = json.optString("like_count");
			state = json.optString("state");
			createTime = json.optString("create_time");
			updateTime = json.optString("update_time");
			distance = json.optString("distance");
			// is_favorite is stored as text, not a boolean, so callers compare the string
			// themselves.
			favorite = json.optString("is_favorite");
			putFishInfo = GroupInfo.parseList(json.optJSONArray("put_fish_info"));

			pics = json.optJSONArray("pics");

			// The nick and avatar values come from the same flat object as the spot fields, not
			// from a nested one.
			nick = json.optString("nick");
			faceSmall = json.optString("face_s");
			faceMedium = json.optString("face_m");
			faceBig = json.optString("face_b");

			status = json.optString("status");
		}
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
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

	public String getOpeningTime() {
		return openingTime;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getOnlinePayment() {
		return onlinePayment;
	}

	public void setOnlinePayment(String onlinePayment) {
		this.onlinePayment = onlinePayment;
	}

	/**
	 * Returns the list held by this object, not a copy, so changes made through it change this
	 * spot.
	 */
	public List<FishSpecies> getFishes() {
		return fishes;
	}

	/**
	 * Replaces the reference; passing null makes getFishes return null.
	 */
	public void setFishes(List<FishSpecies> fishes) {
		this.fishes = fishes;
	}

	public String getLimitLength() {
		return limitLength;
	}

	public void setLimitLength(String limitLength) {
		this.limitLength = limitLength;
	}

	public String getFishingPosition() {
		return fishingPosition;
	}

	public void setFishingPosition(String fishingPosition) {
		this.fishingPosition = fishingPosition;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public String getCatering() {
		return catering;
	}

	public void setCatering(String catering) {
		this.catering = catering;
	}

	public String getParking() {
		return parking;
	}

	public void setParking(String parking) {
		this.parking = parking;
	}

	public String getNightFishing() {
		return nightFishing;
	}

	public void setNightFishing(String nightFishing) {
		this.nightFishing = nightFishing;
	}

	public String getChessRoom() {
		return chessRoom;
	}

	public void setChessRoom(String chessRoom) {
		this.chessRoom = chessRoom;
	}

	public String getGuestRoom() {
		return guestRoom;
	}

	public void setGuestRoom(String guestRoom) {
		this.guestRoom = guestRoom;
	}

	public String getCollectFish() {
		return collectFish;
	}

	public void setCollectFish(String collectFish) {
		this.collectFish = collectFish;
	}

	public String getPickWorm() {
		return pickWorm;
	}

	public void setPickWorm(String pickWorm) {
		this.pickWorm = pickWorm;
	}

	public String getLiveBait() {
		return liveBait;
	}

	public void setLiveBait(String liveBait) {
		this.liveBait = liveBait;
	}

	public String getCoach() {
		return coach;
	}

	public void setCoach(String coach) {
		this.coach = coach;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public List<GroupInfo> getPutFishInfo() {
		return putFishInfo;
	}

	public void setPutFishInfo(List<GroupInfo> putFishInfo) {
		this.putFishInfo = putFishInfo;
	}

	/**
	 * Returns the stored array itself, so edits to it are seen by every later caller of getPics.
	 */
	public JSONArray getPics() {
		return pics;
	}

	public void setPics(JSONArray pics) {
		this.pics = pics;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFaceSmall() {
		return faceSmall;
	}

	public void setFaceSmall(String faceSmall) {
		this.faceSmall = faceSmall;
	}

	public String getFaceMedium() {
		return faceMedium;
	}

	public void setFaceMedium(String faceMedium) {
		this.faceMedium = faceMedium;
	}

	public String getFaceBig() {
		return faceBig;
	}

	public void setFaceBig(String faceBig) {
		this.faceBig = faceBig;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
