/*
 * Parses a group record from a JSON object, including its nested list of catch entries. parseList
 * walks a JSON array and builds one GroupInfo per element, and each GroupInfo hands its put_info
 * array to FishCatch.parseList, which works the same way. A null JSON object leaves every field
 * null, including the catch list. FishCatch also reports through isValid whether all four catch
 * fields are filled, and toJson builds an outgoing JSON object for a single catch.
 */
package cn.com.dalnemex.fish.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * @Description 圈子
 */
public class GroupInfo {

    /**
     * Read from g_id and kept as a string, like every other field here.
     */
    private String id;
    private String dateTime;
    private String name;
    private String createTime;
    /**
     * Built by FishCatch.parseList, so it is an empty list rather than null when optJSONArray
     * yields null. It is null only when the constructor got a null object or a setter stored null.
     */
    private List<FishCatch> putInfo;
    private String cover;
    private String authType;
    private String coopType;

    /**
     * Each field is copied from the key shown; a null object skips all of them.
     */
    public GroupInfo(JSONObject json) {
        if (json != null) {
            id = json.optString("g_id");
            dateTime = json.optString("date_time");
            name = json.optString("name");
            createTime = json.optString("craeate_time");
            putInfo = FishCatch.parseList(json.optJSONArray("put_info"));
            cover = json.optString("cover");
            authType = json.optString("auth_type");
            coopType = json.optString("coop_type");
        }
    }

    /**
     * Returns a new list in array order and never null. A null array gives an empty list, and a
     * three-element array gives three GroupInfo objects, one per index.
     */
    public static List<GroupInfo> parseList(JSONArray jsonArray) {
        List<GroupInfo> groupList = new ArrayList<GroupInfo>();
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                GroupInfo groupInfo = new GroupInfo(jsonArray.getJSONObject(i));
                groupList.add(groupInfo);
            }
        }
        return groupList;
    }

    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Falls back to "0" when dateTime is null, which happens after construction from a null JSON
     * object or after setDateTime(null). Callers therefore always get a non-null string.
     */
    public String getDateTime() {
        return dateTime == null ? "0" : dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<FishCatch> getPutInfo() {
        return putInfo;
    }

    public void setPutInfo(List<FishCatch> putInfo) {
        this.putInfo = putInfo;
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

    /***********************************************************************
     *** Inner Class
     ***********************************************************************/

    public static class FishCatch {
        /**
         * One catch entry of a group: fish type name and id plus single and total weight, all kept
         * as strings.
         */
        private String fishType;
        private String singleWeight;
        private String totalWeight;
        private String fishTypeId;

        public FishCatch() {}

        /**
         * Reads the four keys of one catch entry. A null object leaves all four fields null, which
         * makes isValid false.
         */
        public FishCatch(JSONObject json) {
            if (json != null) {
                fishType = json.optString("fish_type");
                singleWeight = json.optString("single_weight");
                totalWeight = json.optString("total_weight");
                fishTypeId = json.optString("fish_type_id");
            }
        }

        /**
         * Same walk as GroupInfo.parseList: an empty list for a null array, otherwise one
         * FishCatch per element in order.
         */
        public static List<FishCatch> parseList(JSONArray jsonArray) {
            List<FishCatch> groupCatches = new ArrayList<FishCatch>();
            if (jsonArray != null) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    FishCatch fishCatch = new FishCatch(jsonArray.getJSONObject(i));
                    groupCatches.add(fishCatch);
                }
            }
            return groupCatches;
        }

        /***********************************************************************
         *** Getter & Setter
         ***********************************************************************/

        public String getFishType() {
            return fishType;
        }

        public void setFishType(String fishType) {
            this.fishType = fishType;
        }

        public String getSingleWeight() {
            return singleWeight;
        }

        public void setSingleWeight(String singleWeight) {
            this.singleWeight = singleWeight;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getFishTypeId() {
            return fishTypeId;
        }

        public void setFishTypeId(String fishTypeId) {
            this.fishTypeId = fishTypeId;
        }

        /***********************************************************************
         *** Public Methods
         ***********************************************************************/

        public boolean isValid() {
            // True only when all four fields are non-null and non-empty. For example, a catch with
            // the fish type and both weights filled but an empty fishTypeId is not valid.
            return !TextUtils.isEmpty(fishTypeId) && !TextUtils.isEmpty(fishType) &&
                    !TextUtils.isEmpty(singleWeight) && !TextUtils.isEmpty(totalWeight);
        }

        /**
         * Writes three keys, and the fish_type key carries fishTypeId rather than the display
         * name. Neither the display name nor a fish_type_id key is written. Any Throwable while
         * building discards the partial object and returns null, so callers must check for null.
         */
        public JSONObject toJson() {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("fish_type", fishTypeId);
                json.put("single_weight", singleWeight);
                json.put("total_weight", totalWeight);
            } catch (Throwable e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }
    }
}
