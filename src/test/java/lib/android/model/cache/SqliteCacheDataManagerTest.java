/*
 * Saves cache entries in an SQLite table through a manager built on a test DAO, then reads them
 * through a new manager over the same DAO, so hits come from the database rather than memory. An
 * expired row is inserted directly with an old time, and the test checks that lookup skips it,
 * that cleanExpireCache removes it, and that deleting user-related rows removes the saved one.
 */
package lib.android.model.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import lib.android.model.AndroidBaseDao;
import lib.common.model.cache.CacheDataHook;
import lib.common.model.json.JSONArray;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteCacheDataManagerTest {
	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000; the long literal keeps the product
	 * in long.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	static class Dao extends AndroidBaseDao {
		Dao() {
			super(RuntimeEnvironment.getApplication(), "cache-test.db", 1, true);
		}

		@Override
		protected void onDbCreated(SQLiteDatabase db) {
		}

		@Override
		protected void onDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		protected void instantiateDbObjects() {
		}
	}

	private static SqliteCacheDataManager manager(final Dao dao) {
		// Caching is never bypassed, and every manager built here shares the given DAO and its
		// database.
		return new SqliteCacheDataManager(new TbCacheData(dao, DAY)) {
			@Override
			protected boolean bypassCache() {
				return false;
			}

			@Override
			protected AndroidBaseDao getDao() {
				return dao;
			}
		};
	}

	/**
	 * Turns the hook callbacks into "none" or "memory:"/"local:" plus the data; the result is read
	 * right after getData returns, so a hook called later leaves it null.
	 */
	private static String lookup(SqliteCacheDataManager m, String key) {
		final String[] result = { null };
		m.getData(key, new CacheDataHook() {
			@Override
			public void onNoData() {
				result[0] = "none";
			}

			@Override
			public void onDataLoaded(boolean inMemory, Object data) {
				result[0] = (inMemory ? "memory:" : "local:") + data;
			}

			@Override
			public Object deserializeData(String serializedData) {
				return new JSONArray(serializedData);
			}
		});
		return result[0];
	}

	/** Saved entries outlive the process until they are older than the expiry; then they are gone. */
	@Test
	public void entriesExpire() {
		Dao dao = new Dao();
		// The true flag marks the row that the later delete of IS_USER_RELATED=1 rows removes.
		manager(dao).saveCache("fresh", new JSONArray().put(1), true);
		// Writes a row dated one day and one second ago, past the one-day expiry, without going
		// through the manager.
		dao.getDatabase(true).execSQL("INSERT INTO TbCacheData VALUES ('old', '[2]', ?, 1)",
				new Object[] { System.currentTimeMillis() - DAY - 1000 });

		// A new manager starts with nothing in memory, so the saved entry is expected as "local:".
		SqliteCacheDataManager restarted = manager(dao);
		assertEquals("local:[1]", lookup(restarted, "fresh"));
		assertEquals("none", lookup(restarted, "old"));

		// Removes the expired row, leaving one.
		restarted.cleanExpireCache();
		assertEquals(1, DatabaseUtils.queryNumEntries(dao.getDatabase(false), "TbCacheData"));
		dao.delete(TbCacheData.class, "IS_USER_RELATED=1", null);
		assertEquals("none", lookup(manager(dao), "fresh"));
	}
}
