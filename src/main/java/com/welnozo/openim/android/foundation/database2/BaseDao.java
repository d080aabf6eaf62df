/*
 * Maps one entity class to one SQLite table by reflection over the class's own declared fields,
 * where each field becomes a column of the same name, a field marked PrimaryKey becomes the key,
 * and fields whose IgnoreColumn has ignore() true are skipped. Construction opens a writable
 * database through DatabaseHelper with the subclass's name and path. checkSchemaVersion then
 * compares a per-table version kept in default SharedPreferences with getVersion() to create,
 * upgrade or downgrade the table. Reads rebuild entities from cursor columns by field name, and
 * writes build insert or update statements with bound arguments. waitUntilReady and notifyChange
 * share changeFlag and this object's monitor so queued tasks can hand the DAO on to one another.
 */
package com.welnozo.openim.android.foundation.database2;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import common.base.log.LogUtil;

import com.cloud.constellation.task.ThreadLock;
import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.database2.annotation.IgnoreColumn;
import com.welnozo.openim.android.foundation.database2.annotation.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<Entity, ID> {
  /**
   * Taken with tryAcquire in waitUntilReady and given back with release in notifyChange.
   */
  private ThreadLock changeFlag = new ThreadLock();
  protected SQLiteDatabase database;
  /**
   * This initializer runs inside BaseDao's constructor, before any subclass field is assigned, so
   * getDbName and getDbPath must not depend on subclass instance fields.
   */
  private DatabaseHelper dbHelper = new DatabaseHelper(getDbName(), getDbPath(), null, 1);

  protected BaseDao() {
    this.database = this.dbHelper.getWritableDatabase();
  }

  /**
   * Decides which columns createTable marks "not null"; booleans, strings and arrays are not in
   * the list, so their columns accept null.
   */
  private boolean isNumericType(Class<?> type) {
    return (type == Integer.TYPE) || (type == Integer.class) || (type == Long.TYPE) || (type == Long.class) || (type == Float.TYPE) || (type == Float.class) || (type == Double.TYPE) || (type == Double.class) || (type == Short.TYPE) || (type == Short.class);
  }

  /**
   * Example: long gives "integer", double gives "real", byte[] gives "BLOB", and String, boolean
   * or any other type falls through to "text".
   */
  private String sqlTypeOf(Class<?> type) {
    String sqlType = "text";
    if (type == String.class)
      return sqlType;
    if ((type == Integer.TYPE) || (type == Integer.class) || (type == Long.TYPE) || (type == Long.class) || (type == Short.TYPE) || (type == Short.class))
      sqlType = "integer";
    else if ((type == Float.TYPE) || (type == Float.class) || (type == Double.TYPE) || (type == Double.class))
      sqlType = "real";
    else if ((type == byte[].class) || (type == Byte[].class))
      sqlType = "BLOB";
    return sqlType;
  }

  /**
   * Example: stored 2 and getVersion() 3 calls onUpgrade(3, 2, db) and then stores 3. A stored
   * value of -1 means the key was never written, so the table is created. Equal versions run
   * nothing. The new version is written only after the handler returns, so a handler that throws
   * leaves the old number in place for the next open.
   */
  void checkSchemaVersion() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getContext());
    String key = prefsKey();
    int oldVersion = preferences.getInt(key, -1);
    int newVersion = getVersion();
    // Checked before any table work or preference write, so a version of 0 or less changes
    // nothing.
    if (newVersion <= 0)
      throw new IllegalStateException("table version int must greater than 0");
    LogUtil.log("open Dao " + key);
    if (oldVersion == -1) {
      LogUtil.log("表格创建 " + key);
      createTable(this.dbHelper.getWritableDatabase());
    } else if (oldVersion < newVersion) {
      LogUtil.log("表格更新," + key + ",old = " + oldVersion + ",new " + newVersion);
      onUpgrade(newVersion, oldVersion, this.dbHelper.getWritableDatabase());
    } else if (oldVersion > newVersion) {
      LogUtil.log("表格降级," + key + ",old = " + oldVersion + ",new " + newVersion);
      onDowngrade(newVersion, oldVersion, this.dbHelper.getWritableDatabase());
    }
    preferences.edit().putInt(key, newVersion).apply();
  }

  protected void createTable(SQLiteDatabase sqLiteDatabase) {
    String idName;
    Field idField;
    Field[] fields = getEntityClass().getDeclaredFields();
    StringBuffer sql = new StringBuffer();
    sql.append("create table if not exists " + getTableName() + " (");
    idField = getIdField();
    if (idField != null) {
      idName = idField.getName();
      String idType = sqlTypeOf(idField.getType());
      // getAnnotation cannot return null here because getIdField picked this field by that
      // annotation.
      if (idField.getAnnotation(PrimaryKey.class).autoincrement()) {
        sql.append(String.format("%s %s %s", new Object[]{idName, idType, "primary key autoincrement not null,"}));
      }
      else {
        sql.append(String.format("%s %s %s", new Object[]{idName, idType, "primary key not null,"}));
      }
    }
    else {
      idName = getIdColumnName();
      sql.append(String.format("%s %s %s", new Object[]{idName, "integer", "primary key autoincrement not null,"}));
    }
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      IgnoreColumn ignoreColumn = field.getAnnotation(IgnoreColumn.class);
      // The key field is skipped because it was already written as the first column.
      if (((ignoreColumn != null) && (ignoreColumn.ignore())) || (field.equals(idField)))
        continue;
      String name = field.getName();
      Class<?> type = field.getType();
      String sqlType = sqlTypeOf(type);
      String notNull = isNumericType(type) ? " not null" : "";
      sql.append(String.format("%s %s%s", new Object[]{name, sqlType, notNull + ","}));
    }
    // Every column ends with a comma; the last one is dropped, whichever field came last.
    sql.setLength(sql.length() - 1);
    sql.append(")");
    LogUtil.log("执行sql " + sql.toString());
    sqLiteDatabase.execSQL(String.valueOf(sql));
  }

  /**
   * Needs a PrimaryKey field. With none, nothing is deleted even though the table has an "_id"
   * column. A reflection failure is printed and the call returns without deleting.
   */
  public void delete(Entity entity) {
    if (entity == null)
      return;
    Field idField = getIdField();
    if (idField == null)
      return;
    try {
      idField.setAccessible(true);
      deleteById((ID) idField.get(entity));
      return;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  public void deleteAll(List<Entity> entities) {
    if ((entities == null) || (entities.isEmpty()))
      return;
    for (Entity entity : entities)
      delete(entity);
  }

  /**
   * The id is bound as a statement argument. An id that matches no row deletes nothing.
   */
  public void deleteById(ID id) {
    String idColumn = getIdColumnName();
    this.database.execSQL("delete from " + getTableName() + " where " + idColumn + "=?", new Object[]{id});
  }

  /**
   * When true, DaoManager builds a fresh DAO, and queued tasks call executeOnChangedDb instead of
   * execute.
   */
  public abstract boolean isChanged();

  /**
   * Must be synchronized because notify needs this object's monitor. It wakes one thread blocked
   * in waitUntilReady.
   */
  protected synchronized void notifyChange() {
    this.changeFlag.release();
    notify();
  }

  protected abstract void onDowngrade(int newVersion, int oldVersion, SQLiteDatabase db);

  protected abstract void onUpgrade(int newVersion, int oldVersion, SQLiteDatabase db);

  private String prefsKey() {
    return String.format("path:%s,dbName:%s,tableName:%s", getDbPath(), getDbName(), getTableName());
  }

  /**
   * If tryAcquire succeeds it returns at once. Otherwise wait() gives up the monitor so
   * notifyChange can enter, then tries once more without checking the outcome, and it returns true
   * on every path. An interrupt is printed and swallowed.
   */
  protected synchronized boolean waitUntilReady() {
    if (this.changeFlag.tryAcquire())
      return true;
    try {
      wait();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    this.changeFlag.tryAcquire();
    return true;
  }

  /**
   * The id is bound as its String.valueOf text. Only the first matching row is read, and the
   * cursor is closed in finally even on the early returns.
   */
  public Entity findById(ID id) {
    if (id == null)
      return null;
    String idColumn = getIdColumnName();
    Cursor cursor = this.database.rawQuery(String.format("select * from %s where %s=?", new Object[] { getTableName(), idColumn }), new String[] { String.valueOf(id) });
    try {
      if (cursor.moveToNext())
        return fromCursor(cursor);
      return null;
    } finally {
      cursor.close();
    }
  }

  /**
   * Needs a no-argument constructor of any visibility. Columns are looked up by field name,
   * inherited fields are not filled, and field types not listed below keep their constructor
   * values. Reflection failures are printed and give null.
   */
  protected Entity fromCursor(Cursor cursor) {
    try {
      Constructor<Entity> constructor = getEntityClass().getDeclaredConstructor();
      constructor.setAccessible(true);
      Entity entity = constructor.newInstance();
      Field[] fields = entity.getClass().getDeclaredFields();
      for (int i = 0; i < fields.length; i++) {
        Field field = fields[i];
        field.setAccessible(true);
        IgnoreColumn ignoreColumn = field.getAnnotation(IgnoreColumn.class);
        if ((ignoreColumn != null) && (ignoreColumn.ignore()))
          continue;
        Class<?> type = field.getType();
        String name = field.getName();
        if ((type == Integer.TYPE) || (type == Integer.class)) {
          field.set(entity, Integer.valueOf(cursor.getInt(cursor.getColumnIndex(name))));
          continue;
        }
        if ((type == Long.TYPE) || (type == Long.class)) {
          field.set(entity, Long.valueOf(cursor.getLong(cursor.getColumnIndex(name))));
          continue;
        }
        if ((type == Float.TYPE) || (type == Float.class)) {
          field.set(entity, Float.valueOf(cursor.getFloat(cursor.getColumnIndex(name))));
          continue;
        }
        if ((type == Double.TYPE) || (type == Double.class)) {
          field.set(entity, Double.valueOf(cursor.getDouble(cursor.getColumnIndex(name))));
          continue;
        }
        if ((type == Short.TYPE) || (type == Short.class)) {
          field.set(entity, Short.valueOf(cursor.getShort(cursor.getColumnIndex(name))));
          continue;
        }
        // Booleans are stored as integers, so any non-zero value reads as true.
        if ((type == Boolean.TYPE) || (type == Boolean.class)) {
          field.set(entity, Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(name)) != 0));
          continue;
        }
        if ((type == byte[].class) || (type == Byte[].class)) {
          field.set(entity, cursor.getBlob(cursor.getColumnIndex(name)));
          continue;
        }
        // Types with no cursor getter here are left as the constructor set them.
        if (type != String.class)
          continue;
        field.set(entity, cursor.getString(cursor.getColumnIndex(name)));
      }

      return entity;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Returns the first declared field carrying PrimaryKey, or null when there is none.
   */
  protected Field getIdField() {
    for (Field field : getEntityClass().getDeclaredFields()) {
      if (field.getAnnotation(PrimaryKey.class) != null)
        return field;
    }
    return null;
  }

  protected abstract int getVersion();

  /**
   * Maps every row in cursor order. An empty table gives an empty list, and a row that fromCursor
   * cannot build is added as null.
   */
  public List<Entity> findAll() {
    List<Entity> entities = new ArrayList<>();
    Cursor cursor = this.database.rawQuery("select * from " + getTableName(), null);
    while (cursor.moveToNext()) {
      Entity entity = fromCursor(cursor);
      entities.add(entity);
    }
    cursor.close();
    return entities;
  }

  @NonNull
  protected abstract Class<Entity> getEntityClass();

  /**
   * Falls back to "_id", the column createTable adds when no PrimaryKey field exists.
   */
  protected String getIdColumnName() {
    Field idField = getIdField();
    String name = "_id";
    if (idField != null)
      name = idField.getName();
    return name;
  }

  public void save(Entity entity) {
    if (entity == null)
      return;
    // An entity whose id already exists is updated instead of inserted.
    try {
      Field idField = getIdField();
      if (idField != null) {
        idField.setAccessible(true);
        // A null id makes findById return null, so such an entity is always inserted.
        if (findById((ID) idField.get(entity)) != null) {
          this.update(entity);
          return;
        }
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    Field[] fields = entity.getClass().getDeclaredFields();
    Field field = null;
    StringBuffer buf = new StringBuffer();
    buf.append(String.format("insert into %s(", new Object[]{this.getTableName()}));
    ArrayList<Object> list = new ArrayList<>();
    StringBuffer buffer = new StringBuffer();
    buffer.append("values(");

    for(int i = 0; i < fields.length; ++i) {
      Object obj;
      try {
        field = fields[i];
        field.setAccessible(true);
        obj = field.getAnnotation(IgnoreColumn.class);
        if(obj != null && ((IgnoreColumn)obj).ignore()) {
          continue;
        }

        PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
        // An autoincrement key is left out so SQLite assigns it, while a plain key is inserted
        // like any other column.
        if(primaryKey == null || !primaryKey.autoincrement()) {
          obj = field.get(entity);
          // Booleans are bound as 1 or 0 to match how fromCursor reads them.
          if(field.getType() == Boolean.TYPE || field.getType() == Boolean.class) {
            boolean b = ((Boolean)obj).booleanValue();
            obj = Integer.valueOf(b?1:0);
          }

          buf.append(field.getName());
          buffer.append("?");
          list.add(obj);
          buf.append(",");
          buffer.append(",");
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    // Each column and each placeholder was followed by a comma, and the last one becomes the
    // closing parenthesis. Example: autoincrement id, name "x" and active true give "insert into
    // T(name,active) values(?,?)" with arguments ["x", 1].
    buf.setCharAt(buf.length() - 1, ')');
    buf.append(" ");
    buffer.setCharAt(buffer.length() - 1, ')');

    buf.append(buffer);
    LogUtil.log("执行Sql " + buf);
    database.execSQL(buf.toString(), list.toArray(new Object[list.size()]));
  }

  /**
   * Sets every non-ignored column, the key included, and binds the key value again for the where
   * clause. Example: id 5 and name "x" give "update T set id=?,name=? where id=?" with arguments
   * [5, "x", 5].
   */
  public void update(Entity entity) {
    if(entity == null) {
      return;
    }

    Field idField = getIdField();
    if(idField == null) {
      return;
    }

    StringBuffer buf = new StringBuffer();
    buf.append("update " + this.getTableName() + " set ");
    ArrayList<Object> list = new ArrayList<>();
    Field[] fields = entity.getClass().getDeclaredFields();
    Object idValue = null;

    for(int i = 0; i < fields.length; ++i) {
      Field field;
      try {
        field = fields[i];
        field.setAccessible(true);
        IgnoreColumn ignoreColumn = field.getAnnotation(IgnoreColumn.class);
        if(ignoreColumn != null && ignoreColumn.ignore()) {
          continue;
        }

        Object obj = field.get(entity);
        if(field.getType() == Boolean.TYPE || field.getType() == Boolean.class) {
          boolean b = ((Boolean)obj).booleanValue();
          obj = Integer.valueOf(b?1:0);
        }

        if(idField.equals(field)) {
          idValue = obj;
        }

        buf.append(field.getName() + "=?,");

        list.add(obj);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }

    // Drops the comma after the last assignment.
    buf.setLength(buf.length() - 1);
    buf.append(" where " + this.getIdColumnName() + "=?");
    if(idValue != null) {
      list.add(idValue);
    }

    LogUtil.log("执行Sql " + buf);
    this.database.execSQL(buf.toString(), list.toArray(new Object[list.size()]));
  }

  /**
   * Each entity goes through save on its own, so each one makes its own lookup and statement.
   */
  public void saveAll(List<Entity> entities) {
    if ((entities == null) || (entities.isEmpty()))
      return;
    for (Entity entity : entities)
      save(entity);
  }

  /**
   * Database name and path feed both the DatabaseHelper built at construction and the preferences
   * key.
   */
  protected abstract String getDbName();

  protected abstract String getDbPath();

  @NonNull
  protected abstract String getTableName();
}
