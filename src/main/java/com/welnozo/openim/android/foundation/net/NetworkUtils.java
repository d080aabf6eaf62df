/*
 * Static checks of the active network through the ConnectivityManager taken from the App
 * instance's context. Each method reads getActiveNetworkInfo once. It returns false, or -1 for
 * getNetworkType, when the manager or the active network info is null.
 */
package com.welnozo.openim.android.foundation.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welnozo.openim.android.foundation.App;

/**
 * 网络工具类
 */

public class NetworkUtils {

    /**
     * 判断网络是否是移动数据
     *
     * @return {@code false} 非移动数据<br>{@code true} 移动数据
     */
    public static boolean isMobile() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Only the type is compared, not the connected state, so an active mobile network that
            // is not yet connected still counts.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断网络是否可用
     *
     * @return true or false
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Requires both an active network and a connected state, unlike the type checks in
            // isMobile and isWifi.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 判断网络是否是WiFi
     *
     * @return {@code false} 非WIFI<br>{@code true} WiFi
     */
    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前拨号连接类型
     *
     * @return 连接类型 {@link ConnectivityManager#TYPE_MOBILE}; {@link ConnectivityManager#TYPE_WIFI} 以此类推
     */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Returns the raw type constant, for callers that need more than the mobile and
                // WiFi checks.
                return networkInfo.getType();
            }
        }
        return -1;
    }
}
