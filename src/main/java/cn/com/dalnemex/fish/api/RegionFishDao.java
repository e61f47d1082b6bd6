package cn.com.dalnemex.fish.api;

import android.database.Cursor;

import cn.com.dalnemex.fish.model.CachedItem;
import cn.com.dalnemex.fish.model.FishSpecies;
import cn.com.dalnemex.fish.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads regions, fish species and fish-put rows from the client's database with raw SQL, building
 * one model object per cursor row. Each query method runs through rawQuery2, walks the cursor and
 * closes it in a finally block. Any exception is printed and swallowed. List methods then return
 * an empty or partly filled list, and the single-value methods return null.
 */
public class RegionFishDao {

	private static final String SQL_PROVINCE_REGIONS = "SELECT * FROM `f_region` where region_level=1;";
	// 子区域
	private static final String SQL_CHILD_REGIONS = "SELECT * FROM `f_region` where parent_id=?;";
	/**
	 * Variant of the child query with an extra weather_num filter, used when getRegionsByParent is
	 * called with createOrderShow true.
	 */
	private static final String SQL_CHILD_REGIONS_WITH_WEATHER = "SELECT * FROM `f_region` where parent_id=? AND weather_num != \"\";";
	// 鱼品种
	private static final String SQL_ALL_FISH_TYPES = "SELECT * FROM `f_fish_type`;";
	private static final String SQL_REGION_NAME_BY_CODE = "select region_name from f_region where region_code=?";
	private static final String SQL_REGION_NAME_BY_ID = "select region_name from f_region where region_id=?";
	/**
	 * The subquery first resolves region_num to region_id values, so the children of every region
	 * carrying that number come back together.
	 */
	private static final String SQL_REGIONS_BY_PARENT_NUM = "SELECT * FROM `f_region` where parent_id in (select region_id from f_region where region_num=?);";
	/**
	 * Level-2 regions flagged with hot=1.
	 */
	private static final String SQL_HOT_CITIES = "SELECT * FROM `f_region` where region_level=2 and hot=1;";
	private static final String SQL_ALL_FISH_PUTS = "select * from `f_fish_put`;";
	private static final String SQL_REGION_BY_NUM = "select * from `f_region` where region_num=?;";
	private static RegionFishDao instance = null;
	private RegionFishDao() {
	}
	/**
	 * Creates the single shared instance lazily on the first call; the method-level lock makes
	 * callers run one at a time.
	 */
	public static synchronized RegionFishDao getInstance() {
		if (instance == null) {
			synchronized (RegionFishDao.class) {
				if (instance == null) {
					instance = new RegionFishDao();
				}
			}
		}
		return instance;
	}
	private Cursor query(String sql) {
		return rawQuery2(sql, null);
	}
	/**
	 * Every query goes through here, so the database is fetched from the client at call time and
	 * never cached in this class.
	 */
	private Cursor rawQuery2(String sql, String[] selectionArgs) {
		return ApiManager.getInstance().getClient().getDatabase().rawQuery(sql, selectionArgs);
	}

	public List<Region> getProvinces() {
		List<Region> list = new ArrayList<Region>();
		Cursor cursor = null;
		try {
			cursor = query(SQL_PROVINCE_REGIONS);
			// The getCount guard skips empty results; moveToNext starts before the first row, so
			// the loop visits each row exactly once.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					list.add(new Region(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * createOrderShow selects the weather-filtered query. regionId is bound as its decimal string,
	 * so 37 becomes "37".
	 */
	public List<Region> getRegionsByParent(int regionId, boolean createOrderShow) {
		List<Region> list = new ArrayList<Region>();
		Cursor cursor = null;
		try {
			if(createOrderShow){
				cursor = rawQuery2(SQL_CHILD_REGIONS_WITH_WEATHER, new String[]{regionId+""});
			}else{
				cursor = rawQuery2(SQL_CHILD_REGIONS, new String[]{regionId+""});
			}
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					list.add(new Region(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

public List<FishSpecies> getFishTypes() {
	List<FishSpecies> list = new ArrayList<FishSpecies>();
	Cursor cursor = null;
	try {
		// Each f_fish_type row becomes one FishSpecies, in the order the cursor returns them.
		cursor = query(SQL_ALL_FISH_TYPES);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(new FishSpecies(cursor));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return list;
}

public String getRegionNameByCode(String regionCode) {
	Cursor c = null;
	String name = null;
	try {
		c = rawQuery2(SQL_REGION_NAME_BY_CODE, new String[]{regionCode});
		if (c != null && c.getCount() > 0) {
			// If several rows share the code, only the first row's region_name is read; with no
			// match, name stays null.
			c.moveToFirst();
			name = c.getString(c.getColumnIndex("region_name"));
		}
	}catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(c != null){
			c.close();
		}
	}
	return name;
}
public String getRegionNameById(String regionId) {
	Cursor c = null;
	String name = null;
	try {
		// The id is bound as a string, like the code lookup above, and gives the same null result
		// when nothing matches.
		c = rawQuery2(SQL_REGION_NAME_BY_ID, new String[]{regionId});
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			name = c.getString(c.getColumnIndex("region_name"));
		}
	}catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(c != null){
			c.close();
		}
	}
	return name;
}

public List<Region> getRegionsByParentNum(String regionNum) {
	List<Region> list = new ArrayList<Region>();
	Cursor cursor = null;
	try {
		// Returns the children of the region found by number, not by id as getRegionsByParent
		// does.
		cursor = rawQuery2(SQL_REGIONS_BY_PARENT_NUM, new String[]{regionNum});
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(new Region(cursor));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return list;
}

public List<Region> getHotCities() {
	List<Region> list = new ArrayList<Region>();
	Cursor cursor = null;
	try {
		cursor = query(SQL_HOT_CITIES);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(new Region(cursor));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return list;
}

public List<CachedItem> getFishPuts() {
	List<CachedItem> list = new ArrayList<CachedItem>();
	Cursor cursor = null;
	try {
		cursor = query(SQL_ALL_FISH_PUTS);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Each f_fish_put row is wrapped in a CachedItem straight from the cursor.
				list.add(new CachedItem(cursor));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return list;
}

/**
 * Returns the first region with this number, or null when none matches or the query fails.
 */
public Region getRegionByNum(String regionNum) {
	Region r = null;
	Cursor cursor = null;
	try {
		cursor = rawQuery2(SQL_REGION_BY_NUM, new String[]{regionNum});
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			r = new Region(cursor);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return r;
}

}
