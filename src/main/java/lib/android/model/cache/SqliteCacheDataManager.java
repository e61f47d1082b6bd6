/*
 * Reads and writes cache rows through getDao's database, using TbCacheData's column names and its
 * expiry cutoff so that lookups and cleanup agree on which rows are stale.
 */
package lib.android.model.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.android.model.AndroidBaseDao;
import lib.common.model.cache.CacheDataManager;

/**
 * Keeps the local layer of the data cache in the TbCacheData table of getDao's database.
 */
public abstract class SqliteCacheDataManager extends CacheDataManager {
	private final TbCacheData table;

	public SqliteCacheDataManager(TbCacheData table) {
		this.table = table;
	}

	protected abstract AndroidBaseDao getDao();

	@Override
	protected String loadLocal(String key) {
		// Only rows saved at or after the cutoff count. With expireMillis 60000 and now 1000000
		// the cutoff is 940000, so a row saved at 939999 reads as null.
		Cursor cursor = getDao().rawQuery(String.format("SELECT %s FROM %s WHERE %s=? AND %s>=?",
				TbCacheData.DATA, TbCacheData.TABLE, TbCacheData.KEY, TbCacheData.SAVE_TIME),
				new String[] { key, String.valueOf(table.expiredBefore(System.currentTimeMillis())) });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	protected void saveLocal(String key, String serializedData) {
		ContentValues values = new ContentValues();
		values.put(TbCacheData.KEY, key);
		values.put(TbCacheData.DATA, serializedData);
		values.put(TbCacheData.SAVE_TIME, System.currentTimeMillis());
		values.put(TbCacheData.IS_USER_RELATED, 1);
		// The key is the primary key, so saving an existing key replaces the row and resets its
		// save time.
		getDao().getDatabase(true).insertWithOnConflict(TbCacheData.TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void cleanExpireCache() {
		// This uses < where loadLocal uses >=, so a row saved exactly at the cutoff survives and
		// stays readable.
		getDao().getDatabase(true).delete(TbCacheData.TABLE, TbCacheData.SAVE_TIME + "<?",
				new String[] { String.valueOf(table.expiredBefore(System.currentTimeMillis())) });
	}
}
