/*
 * Holds one row read from a local database cursor (an integer id with a name and a picture
 * string), filled either from the cursor's current row or through the setters.
 */
package cn.com.dalnemex.fish.model;

import android.database.Cursor;

/**
 * @Description 本地数据库缓存的物品
 */
public class CachedItem {

    private int id;
    private String name;
    private String pic;

    public CachedItem() {
    }

    /**
     * Reads the p_id, name and pic columns of whichever row the cursor is positioned on, so the
     * caller must move the cursor to a row first. A null cursor leaves id at 0 and both strings
     * null.
     */
    public CachedItem(Cursor cursor) {
        if (cursor != null) {
            this.id = cursor.getInt(cursor.getColumnIndex("p_id"));
            this.name = cursor.getString(cursor.getColumnIndex("name"));
            this.pic = cursor.getString(cursor.getColumnIndex("pic"));
        }
    }

    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
