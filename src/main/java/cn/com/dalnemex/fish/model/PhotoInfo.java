/*
 * Parses photo records from JSON, each holding an id and three picture strings in big, middle and
 * small sizes. parseList turns a JSON array into PhotoInfo objects. The three static get*Pics
 * helpers then project such a list onto a single size, keeping the list order.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * @Description 图片
 */
public class PhotoInfo {

    private String pId;
    private String picBig;
    private String picMiddle;
    private String picSmall;

    /**
     * A null object leaves all four fields null.
     */
    public PhotoInfo(JSONObject json) {
        if (json != null) {
            pId = json.optString("p_id");
            picBig = json.optString("pic_big");
            picMiddle = json.optString("pic_middle");
            picSmall = json.optString("pic_small");
        }
    }

    /**
     * Never returns null: a null array gives an empty list, otherwise one PhotoInfo per element in
     * array order.
     */
    public static List<PhotoInfo> parseList(JSONArray jsonArray) {
        List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                photoList.add(new PhotoInfo(jsonArray.getJSONObject(i)));
            }
        }

        return photoList;
    }

    /**
     * Skips null entries but keeps order, and a PhotoInfo whose picBig is null still adds a null
     * string. For example, [a, null, b] yields [a's big picture, b's big picture]. A null input
     * list gives an empty list.
     */
    public static List<String> getBigPics(List<PhotoInfo> photoInfoList) {
        List<String> picList = new ArrayList<String>();
        if (photoInfoList != null) {
            for (int i = 0, size = photoInfoList.size(); i < size; i++) {
                PhotoInfo info = photoInfoList.get(i);
                if (info != null) {
                    picList.add(info.getPicBig());
                }
            }
        }
        return picList;
    }

    /**
     * Same walk as getBigPics, taking the middle-size picture of each non-null entry.
     */
    public static List<String> getMiddlePics(List<PhotoInfo> photoInfoList) {
        List<String> picList = new ArrayList<String>();
        if (photoInfoList != null) {
            for (int i = 0, size = photoInfoList.size(); i < size; i++) {
                PhotoInfo info = photoInfoList.get(i);
                if (info != null) {
                    picList.add(info.getPicMiddle());
                }
            }
        }
        return picList;
    }

    /**
     * Same walk as getBigPics, taking the small-size picture of each non-null entry.
     */
    public static List<String> getSmallPics(List<PhotoInfo> photoInfoList) {
        List<String> picList = new ArrayList<String>();
        if (photoInfoList != null) {
            for (int i = 0, size = photoInfoList.size(); i < size; i++) {
                PhotoInfo info = photoInfoList.get(i);
                if (info != null) {
                    picList.add(info.getPicSmall());
                }
            }
        }
        return picList;
    }

    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getPicBig() {
        return picBig;
    }

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public String getPicMiddle() {
        return picMiddle;
    }

    public void setPicMiddle(String picMiddle) {
        this.picMiddle = picMiddle;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }
}
