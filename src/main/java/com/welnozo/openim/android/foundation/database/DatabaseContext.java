/*
 * Context wrapper that places database files under a chosen directory. It falls back to the app
 * context's default location when the directory is null or empty.
 */
package com.welnozo.openim.android.foundation.database;

import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.util.FileUtils;

import java.io.File;

/**
 * 允许greenDao数据库保存到制定目录
 */
public class DatabaseContext extends ContextWrapper {
    private String directory;

    public DatabaseContext(String directory) {
        super(App.getInstance().getContext());
        this.directory = directory;
    }

    @Override
    public File getDatabasePath(String name) {
        if(!TextUtils.isEmpty(directory)){
            // The path passed on is the directory, a separator and the name joined in that order.
            return FileUtils.getFile(directory+File.separator+name);
        }
        return super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if(!TextUtils.isEmpty(directory)){
            // With a directory set, the file is opened from getDatabasePath, and mode is not
            // passed on.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        }
        return super.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if(!TextUtils.isEmpty(directory)){
            // Same route as above; mode and errorHandler are not passed on here.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        }
        return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }
}
