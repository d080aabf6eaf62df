/*
 * Base for table-level DAOs over a greenDAO session. The constructor opens an OpenHelper on the
 * subclass's path and database name. openDao compares a per-table version kept in default
 * SharedPreferences and dispatches to onCreate, onUpgrade or onDowngrade, while the save, delete
 * and find methods forward to getSession(). awaitReady and signal form a gate built from this
 * DAO's monitor and the ThreadLock flag, and DaoManager's tasks call them around each operation.
 */
package com.welnozo.openim.android.foundation.database;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import common.base.log.LogUtil;

import com.cloud.constellation.task.ThreadLock;
import com.welnozo.openim.android.foundation.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoSession;

public abstract class BaseDao<Entity, ID>{
    protected OpenHelper openHelper;
    private ThreadLock flag = new ThreadLock();
    protected BaseDao() {
        // The SQLite version is fixed at 1, and table schema changes are tracked by getVersion in
        // openDao instead. The constructor calls the abstract getPath and getDbName, so subclasses
        // must answer them before their own field initializers have run.
        this.openHelper = new OpenHelper(getPath(), getDbName(), 1);
    }

    /**
     * 唯一标记
     */
    private String getPreferenceKey(){
        // Key for the stored table version; two DAOs with the same path, database and table name
        // share one entry.
        return String.format("path:%s,dbName:%s,tableName:%s", getPath(), getDbName(), getTableName());
    }

    public void saveAll(List<Entity> entityList){
        if(entityList != null && entityList.size() > 0){
            for (Entity entity : entityList) {
                getSession().insertOrReplace(entity);
            }
        }
    }

    protected synchronized void signal(){
        flag.release();
        notify();
    }

    public void save(Entity entity){
        if(entity != null){
            getSession().insertOrReplace(entity);
        }
    }


    public void upsert(Entity entity){
        if(entity != null){
            getSession().insertOrReplace(entity);
        }
    }

    void openDao(){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getContext());
        String key = getPreferenceKey();
        // -1 means no version has been stored under this key, which is treated as a first open.
        int oldVersion = defaultSharedPreferences.getInt(key, -1);
        int newVersion = getVersion();
        if(newVersion <= 0){
            throw new IllegalStateException("table version int must greater than 0");
        }

        LogUtil.log("open Dao "+ key);
        // Example: a stored 2 and a getVersion of 3 call onUpgrade(3, 2, openHelper), with the new
        // version first. Equal versions call no hook.
        if(oldVersion == -1){
            LogUtil.log("表格创建 "+key);
            onCreate(openHelper);
        }
        else if(oldVersion < newVersion){
            LogUtil.log("表格更新," + key+",old = "+oldVersion+",new "+newVersion);
            onUpgrade(newVersion, oldVersion, openHelper);
        }else if(oldVersion > newVersion){
            LogUtil.log("表格降级," + key+",old = "+oldVersion+",new "+newVersion);
            onDowngrade(newVersion, oldVersion, openHelper);
        }
        // Stored only after the hook returns, so a hook that throws leaves the old version in
        // place and the same hook runs again on the next open.
        defaultSharedPreferences.edit().putInt(key, newVersion).apply();
    }

    protected synchronized boolean awaitReady(){
        // Proceeds at once when the flag can be taken; otherwise blocks on this DAO's monitor
        // until signal calls notify.
        if(flag.tryAcquire()){
            return true;
        }
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag.tryAcquire() ? true : true;
    }

    public void delete2(Entity entity){
        if(entity != null){
            getSession().delete(entity);
        }
    }

    public void insert2(Entity entity){
        if(entity != null){
            getSession().insert(entity);
        }
    }


    /**
     * Loads the row first, so a null id or a missing row returns false without issuing a delete.
     */
    public boolean deleteById(@NonNull Class<Entity> entityClass, ID id){
        if(id == null){
            return false;
        }
        Entity entity = getSession().load(entityClass, id);
        if(entity == null){
            return false;
        }
        getSession().delete(entity);
        return true;
    }

    public void putAll(List<Entity> entityList){
        if(entityList != null && entityList.size() > 0){
            for (Entity entity : entityList) {
                getSession().insertOrReplace(entity);
            }
        }
    }

    public List<Entity> loadAll2(@NonNull Class<Entity> entityClass){
        List<Entity> list = getSession().loadAll(entityClass);
        // Callers always get a list, which is empty when the session returns null.
        return list == null ? new ArrayList<Entity>() : list;
    }

    @Nullable
    public Entity findById(@NonNull Class<Entity> entityClass, ID id){
        if(id != null){
            return getSession().load(entityClass, id);
        }
        return null;
    }



    protected abstract String getPath();
    //db
    protected abstract String getDbName();
    //table
    protected abstract int getVersion();

    protected abstract  void onDowngrade(int newVer, int oldVersion, OpenHelper db);

    protected abstract void onCreate(OpenHelper db);

    @NonNull
    protected abstract String getTableName();

    @NonNull
    protected abstract AbstractDaoSession getSession();

    public abstract boolean isChanged();

    protected abstract void onUpgrade(int newVersion, int oldVersion, OpenHelper db);
}
