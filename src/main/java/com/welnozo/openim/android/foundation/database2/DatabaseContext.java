/*
 * Wraps the App context so that databases are opened as files under a given directory. A null or
 * empty directory makes every overridden call fall through to the wrapped context.
 */
package com.welnozo.openim.android.foundation.database2;

import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.util.FileUtils;

import java.io.File;

/**
 * 自定义数据库存储路径.
 */
public class DatabaseContext extends ContextWrapper {
  private String directory;

  public DatabaseContext(String directory) {
    super(App.getInstance().getContext());
    this.directory = directory;
  }

  @Override
  public File getDatabasePath(String name) {
    // Example: directory "/data/x" and name "chat.db" give the path "/data/x" + File.separator +
    // "chat.db".
    if(!TextUtils.isEmpty(directory)) {
      String path = directory + File.separator + name;
      return FileUtils.getFile(path);
    } else {
      return super.getDatabasePath(name);
    }
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
    if(!TextUtils.isEmpty(directory)) {
      // On this branch the file is opened directly from the built path and mode is not used.
      return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    } else {
      return super.openOrCreateDatabase(name, mode, factory);
    }
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
    if(!TextUtils.isEmpty(directory)) {
      // Like the three-argument form, except that mode and errorHandler are passed on only on the
      // default branch.
      return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name) , factory);
    } else {
      return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }
  }

}
