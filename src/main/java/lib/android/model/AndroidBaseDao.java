package lib.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A SQLite database of the app, opened by name. Table objects are made in instantiateDbObjects,
 * which runs at the end of construction; each table is named after its class.
 */
public abstract class AndroidBaseDao {
	private final Context context;
	private final String dbName;
	private final SQLiteOpenHelper helper;

	/**
	 * @param unversioned true when the file's own version number means nothing (a database copied
	 *            from the assets): a higher number in the file is then kept instead of refused
	 */
	public AndroidBaseDao(Context context, String dbName, int version, final boolean unversioned) {
		this.context = context;
		this.dbName = dbName;
		helper = new SQLiteOpenHelper(context, dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				onDbCreated(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				onDbUpgrade(db, oldVersion, newVersion);
			}

			@Override
			public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (!unversioned)
					super.onDowngrade(db, oldVersion, newVersion);
			}
		};
		instantiateDbObjects();
	}

	protected abstract void onDbCreated(SQLiteDatabase db);

	protected abstract void onDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	protected abstract void instantiateDbObjects();

	public SQLiteDatabase getDatabase(boolean writable) {
		return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getDatabase(false).rawQuery(sql, selectionArgs);
	}

	public long getDbFileLength() {
		return context.getDatabasePath(dbName).length();
	}

	/**
	 * Deletes the rows of the table named after tableClass that match where (all rows for null).
	 */
	public int delete(Class<?> tableClass, String where, String[] whereArgs) {
		return getDatabase(true).delete(tableClass.getSimpleName(), where, whereArgs);
	}
}
