/*
 * Binds a database file to the base DAO without any schema work. The create, upgrade and object
 * setup hooks are all empty, so the tables in the file are used exactly as they stand.
 */
package com.teldetec.api.lib.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lib.android.model.AndroidBaseDao;

class CacheDao extends AndroidBaseDao {

    final DatabaseApp app;

    CacheDao(DatabaseApp app, Context context, String databaseName, int bbVersion, boolean unversioned) {
        super(context, databaseName, bbVersion, unversioned);
        this.app = app;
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
