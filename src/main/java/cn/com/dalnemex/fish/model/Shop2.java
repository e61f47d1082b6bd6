/*
 * Parses shop records from JSON: id, name, address, fan count, agent brand, cover, state and
 * distance. parseList builds one Shop2 per element of a JSON array, and the getters and setters
 * expose the fields afterwards. Only fansCount is numeric; state and distance stay as the strings
 * received.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * @Description 店铺
 */
public class Shop2 {

    /** 店铺id */
    private String shopId;
    /** 店名 */
    private String name;
    /** 地址 */
    private String address;
    /** 粉丝人数 */
    private int fansCount;
    /** 相关代理品牌 */
    private String agentBrand;
    /** 封面*/
    private String cover;
    /** 状态 */
    private String state;
    /** 距离 */
    private String distance;

    /**
     * Unlike the other parsing constructors in this package, there is no null check here. json
     * must be non-null, or the first optString call throws NullPointerException. fans_count is
     * read with optInt, the only non-string read.
     */
    public Shop2(JSONObject json) {
        shopId = json.optString("s_id");
        name = json.optString("name");
        address = json.optString("address");
        fansCount = json.optInt("fans_count");
        agentBrand = json.optString("agent_brand");
        cover = json.optString("cover");
        state = json.optString("state");
        distance = json.optString("distance");
    }

    /**
     * Never returns null: a null array gives an empty list. Otherwise elements are converted in
     * order, with the array length re-read on each pass of the loop.
     */
    public static List<Shop2> parseList(JSONArray sourceList) {
        List<Shop2> list = new ArrayList<Shop2>();
        if (sourceList != null) {
            for (int i = 0; i < sourceList.length(); i++) {
                list.add(new Shop2(sourceList.getJSONObject(i)));
            }
        }
        return list;
    }
    // setters
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }
    public void setAgentBrand(String agentBrand) {
        this.agentBrand = agentBrand;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }


    // getters
    public String getShopId() {
        return shopId;
    }
    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }
    public int getFansCount() {
        return fansCount;
    }
    public String getAgentBrand() {
        return agentBrand;
    }
    public String getCover() {
        return cover;
    }
    public String getState() {
        return state;
    }
    public String getDistance() {
        return distance;
    }
}
