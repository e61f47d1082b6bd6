/*
 * Builds a region record from the current row of an Android database Cursor: its id, code, name,
 * two number strings, parent id and level. A name exactly three characters long is shortened.
 */
package cn.com.dalnemex.fish.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 地区
 * 
 */
public class Region implements Serializable {

	/**
	 * Kept fixed so that serialized Region instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 9070525447033486202L;
	
	private int regionId;
	private String regionCode;
	private String regionName;
	private String regionNum;
	private String weatherNum;
	private int parentId;
	private int regionLevel;
	
	public Region() {
		
	}
	
	/**
	 * Reads the cursor's current row, so the caller must position the cursor first. Columns are
	 * looked up by name in the order shown. Any exception is logged; fields read before the
	 * failure keep their values, and later ones stay 0 or null.
	 */
	public Region(Cursor cur) {
		if(cur != null) {
			try {
				regionId = cur.getInt(cur.getColumnIndex("region_id"));
				regionCode = cur.getString(cur.getColumnIndex("region_code"));
				regionName = cur.getString(cur.getColumnIndex("region_name"));
				regionNum = cur.getString(cur.getColumnIndex("region_num"));
				weatherNum = cur.getString(cur.getColumnIndex("weather_num"));
				parentId = cur.getInt(cur.getColumnIndex("parent_id"));
				regionLevel = cur.getInt(cur.getColumnIndex("region_level"));
				// A three-character name keeps its first two characters, so "ABC" becomes "AB".
				// Names of any other length, and null, are left as they are.
				if(regionName != null && regionName.length() == 3) {
					regionName = regionName.substring(0, 2);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionNum() {
		return regionNum;
	}

	public void setRegionNum(String regionNum) {
		this.regionNum = regionNum;
	}

	public String getWeatherNum() {
		return weatherNum;
	}

	public void setWeatherNum(String weatherNum) {
		this.weatherNum = weatherNum;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getRegionLevel() {
		return regionLevel;
	}

	public void setRegionLevel(int regionLevel) {
		this.regionLevel = regionLevel;
	}
	
}
