/*
 * Extends the publishing suite with a local SQLite cache, an account presenter, a region picker
 * and a login gate. openDatabase copies a bundled database into place on first run and finds the
 * newest update_time across the given tables. It then sends a guaranteed common/cache request
 * carrying that time. onTextResponse applies the server's rows to those tables inside one
 * transaction and posts a cache-updated event for each table. The database field is null until
 * openDatabase runs, so getDatabase, release and the cache response all depend on that call coming
 * first.
 */
package com.teldetec.api.lib.account;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import lib.android.model.AndroidBaseDao;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;
import lib.common.util.IOUtil;

import com.galleno.lib.publish.PublishSuite;
import com.teldetec.api.lib.account.login.AccountPresenter;
import com.teldetec.api.lib.region.RegionPicker;
import com.teldetec.api.lib.event.cache.CacheEvents;

public abstract class DatabaseApp extends PublishSuite {

    private AccountPresenter accountPresenter;

    private RegionPicker regionPicker;

    /**
     * Null until openDatabase is called. beginTransaction dereferences it without a check, while
     * release tests it for null first.
     */
    private AndroidBaseDao database;

    public DatabaseApp(Application application, String uploadUrl, String appKey, String secret, boolean debug) {
        super(application, uploadUrl, appKey, secret, debug);
        // createAccountPresenter runs inside this constructor, before any subclass field
        // initializers, so an override must not rely on its own fields.
        accountPresenter = createAccountPresenter(this);
        // Registers CacheEvents with the event bus that onTextResponse later posts
        // CacheUpdatedEvent to.
        getEventBus().addSubscriberInterface(CacheEvents.class);
    }

    /**
     * The asset is copied only when no file exists yet, so an existing database is never
     * overwritten. Each entry of tables is used as a table name that must have an update_time
     * column.
     */
    public void openDatabase(String dbFile, String... tables) {
        final File dbFilePath = getApplication().getDatabasePath(dbFile);
        // Only a missing file triggers the asset copy. Once the file exists, later calls skip
        // straight to opening it, so local changes survive restarts.
        if (!dbFilePath.isFile()) {
            // first run: copy the bundled database out of the assets
            final File parent = dbFilePath.getParentFile();
            if (!parent.isDirectory()) {
                parent.mkdirs();
            }
            try {
                final InputStream stream = getApplication().getAssets().open(dbFile);
                try {
                    final FileOutputStream outputStream = new FileOutputStream(dbFilePath);
                    try {
                        IOUtil.transferStream(stream, outputStream);
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    stream.close();
                }
            } catch (IOException exp) {
                // Removes the partly written copy. Otherwise isFile would be true on the next
                // call, and a truncated file would be opened instead of copied again.
                dbFilePath.delete();
                throw new RuntimeException(exp);
            }
        }
        // Version 1 with unversioned set. Because the create and upgrade hooks in CacheDao are
        // empty, the copied file's schema is used unchanged.
        database = new CacheDao(this, getApplication(), dbFile, 1, true);
        if (tables != null && tables.length > 0) {
            // One timestamp is shared by all tables and it is the largest of them. For example,
            // tables whose newest rows are 100 and 250 produce a request carrying 250.
            long max = 0;
            for (String table : tables) {
                // The table name goes into the SQL text as written, so each entry of tables must
                // be a valid SQL table name.
                final Cursor cursor = database.rawQuery(String.format("select max(update_time) from %s", table), null);
                if (cursor.moveToNext()) {
                    max = Math.max(max, cursor.getLong(0));
                }
                cursor.close();
            }
            // No response handler is passed here. The reply is handled in onTextResponse, which
            // matches the same common/cache url.
            getIcc().new TextRequest()//
                    .append("common/cache", new JSONObject().put("update_time", max), null)//
                    .guaranteed().send(null);
        }
    }

    public void initRegionPicker(String dbFile) {
        this.regionPicker = new RegionPicker(this, dbFile);
    }

    public boolean requireLogin(Activity from) {
        // When not logged in, this starts the login activity but still returns false at once. The
        // caller must abandon its action, and the user repeats it after logging in.
        final boolean result = isLogined();
        if (!result) {
            from.startActivity(new Intent(from, getLoginActivityClass()));
        }
        return result;
    }

    protected abstract Class<? extends Activity> getLoginActivityClass();

    public AndroidBaseDao getDatabase() {
        return database;
    }

    public AccountPresenter getAccountPresenter() {
        return accountPresenter;
    }

    public RegionPicker getRegionPicker() {
        return regionPicker;
    }

    protected abstract AccountPresenter createAccountPresenter(DatabaseApp app);

    @Override
    public void release() throws InterruptedException {
        super.release();
        if (database != null) {
            // Closes the handle from getDatabase(false) after the superclass has released its own
            // resources.
            database.getDatabase(false).close();
        }
    }

    @Override
    protected String getUserInfoKey() {
        return "user/profile";
    }

    /**
     * Loading dialog whose extra argument comes from the subclass through getLoadingAnimRes.
     */
    public class LoadingDialog extends PublishSuite.LoadingDialog {

        public LoadingDialog(Context context, CharSequence text) {
            // getLoadingAnimRes is called on the enclosing app, so each dialog created with
            // app.new uses the subclass's animation resource.
            super(context, text, getLoadingAnimRes());
        }

    }

    protected abstract int getLoadingAnimRes();

    /**
     * Expects data to be a JSONObject that maps table names to arrays of row objects keyed by
     * column name. All non-empty tables share one transaction, opened lazily by beginTransaction
     * and marked successful only after every table is applied. An exception in any row therefore
     * rolls back all tables, while an exception from an event subscriber is only reported.
     */
    @Override
    protected void onTextResponse(String url, Object data) {
        if (url.equals("common/cache")) {
            JSONObject result = (JSONObject) data;
            String table;
            ContentValues values = new ContentValues();
            SQLiteDatabase db = null;
            try {
            for (Iterator<String> iterator = result.keySet().iterator(); iterator.hasNext();) {
                table = iterator.next();
                JSONArray array = result.getJSONArray(table);
                // Empty arrays open no transaction and post no event.
                if (array.length() > 0) {
                    db = beginTransaction(db);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.getJSONObject(i);
                        // rows with status "2" are deleted by their first key, all others are upserted
                        if (row.get("status").equals("2")) {
                            for (Iterator<String> iterator2 = row.keySet().iterator(); iterator2.hasNext();) {
                                final String id = iterator2.next();
                                db.delete(quoteIdentifier(table), String.format("%s=?", quoteIdentifier(id)),
                                        new String[] { row.getString(id) });
                                break;
                            }
                        } else {
                            // values is reused across rows, so it must be cleared here or columns
                            // from the previous row would carry into this one.
                            values.clear();
                            for (Iterator<String> iterator2 = row.keySet().iterator(); iterator2.hasNext();) {
                                final String column = iterator2.next();
                                // Every value is stored in its string form. Column names are
                                // quoted so that keys containing spaces or quotes stay valid
                                // identifiers.
                                values.put(quoteIdentifier(column), row.getString(column));
                            }
                            // CONFLICT_REPLACE makes this an upsert. A row that clashes on a
                            // primary or unique key is deleted and replaced by this one.
                            db.insertWithOnConflict(quoteIdentifier(table), null, values,
                                    SQLiteDatabase.CONFLICT_REPLACE);
                        }
                    }
                    try {
                        getEventBus().post(new CacheEvents.CacheUpdatedEvent(table));
                    } catch (Exception e) {
                        getInfoHandler().handleException(e);
                    }
                }
            }
            // db stays null when every array was empty, so in that case there is nothing to commit
            // or end.
            if (db != null) {
                db.setTransactionSuccessful();
            }
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Wraps the name in double quotes and doubles any inner quote, so a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * Opens the writable database and begins a transaction only on the first call. Later calls
     * return the same handle, so all tables join one transaction.
     */
    private SQLiteDatabase beginTransaction(SQLiteDatabase db) {
        if (db == null) {
            db = database.getDatabase(true);
            db.beginTransactionNonExclusive();
        }
        return db;
    }
}
