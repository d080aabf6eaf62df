/*
 * greenDAO open helper whose database files live under the given path through DatabaseContext. Its
 * Database upgrade callback only logs, leaving schema changes to BaseDao's per-table version
 * hooks.
 */
package com.welnozo.openim.android.foundation.database;

import android.database.sqlite.SQLiteDatabase;

import common.base.log.LogUtil;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class OpenHelper extends DatabaseOpenHelper {
    protected OpenHelper(String path, String name, int version) {
        // Wrapping with DatabaseContext makes the base class resolve the file under path.
        super(new DatabaseContext(path), name, version);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtil.log("数据库升级 "+getDatabaseName() + ",old "+oldVersion+",new "+newVersion);
    }
}
