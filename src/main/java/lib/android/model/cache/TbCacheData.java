package lib.android.model.cache;

import lib.android.model.AndroidBaseDao;

/**
 * The cache table: text data by key, with the time it was saved. Entries older than expireMillis
 * count as gone. Every entry comes from a request of the logged-in session, so each is marked
 * user-related and a logout deletes it.
 */
public class TbCacheData {
	static final String TABLE = TbCacheData.class.getSimpleName();
	static final String KEY = "CACHE_KEY";
	static final String DATA = "DATA";
	static final String SAVE_TIME = "SAVE_TIME";
	static final String IS_USER_RELATED = "IS_USER_RELATED";

	private final long expireMillis;

	public TbCacheData(AndroidBaseDao dao, long expireMillis) {
		this.expireMillis = expireMillis;
		dao.getDatabase(true).execSQL(String.format(
				"CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s TEXT, %s INTEGER, %s INTEGER)",
				TABLE, KEY, DATA, SAVE_TIME, IS_USER_RELATED));
	}

	/**
	 * Entries saved before this time have expired.
	 */
	long expiredBefore(long now) {
		return now - expireMillis;
	}
}
