/*
 * Static wrapper over Android SharedPreferences that stores and reads strings, numbers, booleans,
 * string sets, '#'-joined string arrays and Base64-encoded serialized objects. Each method reaches
 * preferences through the shared mApplication field, using the file named by prefsName, except the
 * string-array pair, which uses a separate file named "data". Writes go through Editor.commit, so
 * they finish before returning, and most pass back its success flag. One-argument getters forward
 * to the two-argument versions with a fixed default.
 */
package com.cloud.constellation.business.knowledge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cloud.constellation.app.YunquarkApplication;
import common.base.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Set;

/*
 * sharepreferences 存储
 * */
public class PrefsStore {

    /**
     * Public and non-final, so reassigning it moves every later read and write to another file,
     * except putStringArray and getStringArray, which ignore it.
     */
    public static  String prefsName = "my_sp";
    /**
     * Context for all preference access; captured from the application singleton when the class
     * loads and replaceable through setApplication.
     */
    private static Application mApplication = YunquarkApplication
            .getInstance();

    /**
     * Throwing here blocks instantiation even through reflection; every member is static.
     */
    private PrefsStore() {
        throw new AssertionError();
    }


    /**
     * Swaps the context for every later call; calls made before it use the value captured at class
     * load.
     */
    public static void setApplication(Application application) {
        mApplication = application;
    }


    // ------------------------save String ----------------------------

    /**
     * 存入String 键值对
     */
    public static boolean putString(String key, String p_value) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, p_value);
        // commit writes synchronously and returns false if the write fails, and that result goes
        // back to the caller.
        result = editor.commit();
        return result;
    }

    /**
     * 取出值为int类型字段
     *
     * @param key 字段名称
     */
    public static int getInt(String key) {
        // A missing key yields -1, so callers can't tell it apart from a stored -1.
        return getInt(key, -1);
    }

    public static long getLong(String key) {
        // Same -1 default as getInt, here as a long.
        return getLong(key, -1L);
    }

    /**
     * 取出值为String类型字段
     *
     */
    public static String getString(String key) {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    public static Set<String> getStringSet(String key) {
        // Returns null when the key is absent.
        return getStringSet(key, null);
    }

    /**
     * 删除Sp中字段
     *
     */
    public static boolean remove(String key) {
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Works on prefsName, so it can't remove keys written by putStringArray.
        editor.remove(key);
        return editor.commit();
    }


    /**
     * 存入String 数组
     */
    public static void putStringArray(String key, String[] p_value) {
        // Writes to the "data" file, not prefsName, so only getStringArray reads these values
        // back.
        SharedPreferences settings = mApplication.getSharedPreferences("data", Context.MODE_PRIVATE);
        // A null or empty array writes nothing and leaves any earlier value in place.
        if (p_value != null && p_value.length > 0) {
            String result = "";
            for (String s : p_value) {
                // Each element is followed by '#', e.g. {"a","b"} is stored as "a#b#"; elements
                // must not contain '#' or they come back split.
                result += s;
                result += "#";
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, result);
            editor.commit();
        }
    }

    /**
     * 取出值为String数组字段
     *
     */
    public static String[] getStringArray(String key) {
        // Reads the "data" file that putStringArray writes.
        SharedPreferences settings = mApplication.getSharedPreferences("data", Context.MODE_PRIVATE);
        String result = settings.getString(key, "");
        // split drops trailing empty pieces, so "a#b#" gives {"a","b"}; a missing key gives "",
        // which splits to one empty string, never null.
        String[] back = result.split("#");
        return back;
    }


    /**
     * 取出值为String类型字段
     *
     */
    public static String getString(String key, String p_defVal) {
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // defVal ends up equal to p_defVal either way, so the caller's default, including null,
        // comes back for a missing key.
        String defVal = null;
        if (p_defVal != null) {
            defVal = p_defVal;
        }
        return settings.getString(key, defVal);

    }

    /**
     * 取出值为int类型字段
     *
     * @param key 字段名称
     */
    public static int getInt(String key, int p_defVal) {
        int result = p_defVal;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The platform throws ClassCastException if the key holds a non-int value, e.g. one
        // written by putString.
        result = settings.getInt(key, p_defVal);
        return result;
    }

    /**
     * 存入int 键值对
     */
    public static boolean putInt(String key, int p_value) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, p_value);
        result = editor.commit();
        return result;
    }

    /**
     * 取出值为long类型字段
     */
    public static long getLong(String key, long p_defVal) {
        long result = p_defVal;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        result = settings.getLong(key, p_defVal);
        return result;
    }

    public static float getFloat(String key, float p_defVal) {
        float result = p_defVal;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        result = settings.getFloat(key, p_defVal);
        return result;
    }

    /**
     * 存入long 键值对
     */
    public static boolean putLong(String key, long p_value) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, p_value);
        result = editor.commit();
        return result;
    }


    public static boolean getBoolean(String key) {
        // A missing key yields false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean p_defVal) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        result = settings.getBoolean(key, p_defVal);
        return result;
    }


    /**
     * 保存Object类型
     *
     * @param key 存储节点名称
     * @param object 待存储对象
     */
    public static void putObject(String key, Object object) {
        SharedPreferences sp = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        ObjectOutputStream   oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            // The object graph must be Serializable; otherwise writeObject throws an IOException
            // that is only logged, and nothing is stored.
            oos.writeObject(object);
            // Base64 turns the serialized bytes into text because preferences hold strings;
            // getObject reverses this.
            String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectStr);
            editor.commit();
        } catch (IOException e) {
            LogUtil.logException(e, e.getMessage());
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                LogUtil.logException(e, e.getMessage());
            }
            if (null != oos) {
                try {
                    oos.close();
                } catch (IOException e) {
                    LogUtil.logException(e, e.getMessage());
                }
            }
        }
    }

    /**
     * 获取保存Object对象
     *
     * @param key 存储节点名称
     * @return 存储对象
     */
    public static <T> T getObject(String key, Class<T> tClass) {
        SharedPreferences sp = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An absent key skips decoding and falls through to return null.
        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Rebuilds the object from the decoded bytes; corrupt data or an unavailable class
                // throws, gets logged, and leads to null.
                T t = (T) ois.readObject();
                return t;
            } catch (StreamCorruptedException e) {
                LogUtil.logException(e, e.getMessage());
            } catch (IOException e) {
                LogUtil.logException(e, e.getMessage());
            } catch (ClassNotFoundException e) {
                LogUtil.logException(e, e.getMessage());
            } finally {
                try {
                    bais.close();
                } catch (IOException e) {
                    LogUtil.logException(e, e.getMessage());
                }
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        LogUtil.logException(e, e.getMessage());
                    }

                }
            }
        }
        // Reached when the key is absent or a read step threw, so null means either.
        return null;
    }

    /**
     * 保存floatl类型
     */
    public static boolean putFloat(String key, float p_value) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, p_value);
        result = editor.commit();
        return result;
    }

    public static float getFloat(String key) {
        // A missing key yields -1.0f.
        return getFloat(key, -1);
    }


    /**
     * @param key：存储节点名称
     * @param p_value：存入数据值
     */
    public static boolean putBoolean(String key, boolean p_value) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, p_value);
        result = editor.commit();
        return result;
    }

    public static boolean putStringSet(String key, Set<String> p_value) {
        boolean result = false;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null set makes the platform remove the key, as with remove.
        editor.putStringSet(key, p_value);
        result = editor.commit();
        return result;
    }

    public static Set<String> getStringSet(String key, Set<String> p_defVal) {
        Set<String> result;
        SharedPreferences settings = mApplication.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        result = settings.getStringSet(key, p_defVal);
        return result;
    }
}
