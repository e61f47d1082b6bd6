/*
 * Holds a user profile parsed from JSON: identity, nickname and face images in three sizes, counts
 * of catches, fans and shops, contact and address data, linked account ids, and values such as
 * relation, weight, distance, grade and invite. parseList builds one User per element of a JSON
 * array, and the getters and setters expose each field. Every value, including counts and ids, is
 * held as a string exactly as it is read.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 用户
 *
 */
public class User {

    /**
     * Read from u_id and kept as a string, so comparisons between users must use string equality.
     */
    private String uId;
    private String fishNumber;
    private String username;
    private String role;
    private String nick;
    private String gender;
    /**
     * The three face fields are read from face_b, face_m and face_s respectively.
     */
    private String faceBig;
    private String faceMiddle;
    private String faceSmall;
    private String description;
    private String catchCount;
    private String catchTotal;
    /**
     * Counts such as this one are strings, so callers that compare or add them must parse them
     * first.
     */
    private String fansCount;
    private String integral;
    private String phone;
    private String birthday;
    private String shippingAddress;
    private String cityId;
    private String shopCount;
    private String age;
    private String job;
    /**
     * oUid and qqUid are read from o_uid and qq_uid.
     */
    private String oUid;
    private String qqUid;
    private String relation;

    /**
     * weight and distance are read from keys of the same name and are stored without any unit
     * handling.
     */
    private String weight;
    private String distance;
    private String grade;
    private String invite;

    public User() {
    }

    /**
     * A null object leaves every field null. Otherwise each field is copied from the key shown, so
     * a new field needs a line here as well as its accessors.
     */
    public User(JSONObject json) {
        if (json != null) {
            uId = json.optString("u_id");
            fishNumber = json.optString("fish_number");
            username = json.optString("username");
            role = json.optString("role");
            nick = json.optString("nick");
            gender = json.optString("gender");
            faceBig = json.optString("face_b");
            faceMiddle = json.optString("face_m");
            faceSmall = json.optString("face_s");
            description = json.optString("description");
            catchCount = json.optString("catch_count");
            catchTotal = json.optString("catch_count");
            fansCount = json.optString("fans_count");
            integral = json.optString("integral");
            phone = json.optString("phone");
            birthday = json.optString("birthday");
            shippingAddress = json.optString("shipping_address");
            cityId = json.optString("city_id");
            shopCount = json.optString("shop_count");

            age = json.optString("age");
            job = json.optString("job");
            oUid = json.optString("o_uid");
            qqUid = json.optString("qq_uid");
            relation = json.optString("relation");

            weight = json.optString("weight");
            distance = json.optString("distance");

            grade = json.optString("grade");
            invite = json.optString("invite");
        }
    }

    /**
     * Never returns null: a null array gives an empty list, otherwise one User per array element
     * in order; for example, two elements give two Users.
     */
    public static List<User> parseList(JSONArray jsonArray) {
        List<User> userList = new ArrayList<User>();

        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                userList.add(new User(jsonArray.getJSONObject(i)));
            }
        }

        return userList;
    }


    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/


    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getFishNumber() {
        return fishNumber;
    }

    public void setFishNumber(String fishNumber) {
        this.fishNumber = fishNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCatchCount() {
        return catchCount;
    }

    public void setCatchCount(String catchCount) {
        this.catchCount = catchCount;
    }

    public String getCatchTotal() {
        return catchTotal;
    }

    public void setCatchTotal(String catchTotal) {
        this.catchTotal = catchTotal;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getOUid() {
        return oUid;
    }

    public void setOUid(String oUid) {
        this.oUid = oUid;
    }

    public String getQqUid() {
        return qqUid;
    }

    public void setQqUid(String qqUid) {
        this.qqUid = qqUid;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getWeight() {
        return weight;
    }
    public String getGrade() {
        return grade;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public String getInvite() {
        return invite;
    }
    public void setInvite(String invite) {
        this.invite = invite;
    }

}
