package com.cloud.constellation.data.store;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.welnozo.openim.android.foundation.database2.BaseDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value entries kept in the SQLite table of the record class, through database2's BaseDao.
 */
public abstract class StoreBase<R extends StoreBase.Record> {

    /**
     * A stored entry: its key is the record's primary key.
     */
    public interface Record {

        void set(String key, String value);

        String getValue();
    }

    private BaseDao<R, String> dao;

    @NonNull
    public abstract Class<R> getRecordClass();

    private synchronized BaseDao<R, String> getDao() {
        if (dao == null) {
            dao = new BaseDao<R, String>() {
                {
                    createTable(database);
                }

                @Override
                public boolean isChanged() {
                    return false;
                }

                @Override
                protected void onDowngrade(int newVersion, int oldVersion, SQLiteDatabase db) {
                }

                @Override
                protected void onUpgrade(int newVersion, int oldVersion, SQLiteDatabase db) {
                }

                @Override
                protected int getVersion() {
                    return 1;
                }

                @NonNull
                @Override
                protected Class<R> getEntityClass() {
                    return getRecordClass();
                }

                @Override
                protected String getDbName() {
                    return "store.db";
                }

                @Override
                protected String getDbPath() {
                    return null;
                }

                @NonNull
                @Override
                protected String getTableName() {
                    return getRecordClass().getSimpleName();
                }
            };
        }
        return dao;
    }

    private String get(String key) {
        R record = getDao().findById(key);
        return record == null ? null : record.getValue();
    }

    private void put(String key, String value) {
        try {
            R record = getRecordClass().newInstance();
            record.set(key, value);
            getDao().save(record);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The object stored under key, or null when there is none or it is not JSON.
     */
    public JSONObject getJson(String key) {
        String value = get(key);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void putJson(String key, JSONObject json) {
        put(key, json.toString());
    }

    public int getInt(String key, int defValue) {
        String value = get(key);
        return value == null ? defValue : Integer.parseInt(value);
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }
}
