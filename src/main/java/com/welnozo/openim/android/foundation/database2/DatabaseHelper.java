/*
 * Builds an SQLiteOpenHelper on a DatabaseContext made from dbPath, so opening the helper's
 * database opens or creates the named file at the given version with the given cursor factory.
 * Both schema callbacks are empty.
 */
package com.welnozo.openim.android.foundation.database2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file in dbPath (the default location when empty); tables are made by each
 * BaseDao.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(String dbName, String dbPath, SQLiteDatabase.CursorFactory factory, int version) {
        super(new DatabaseContext(dbPath), dbName, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
