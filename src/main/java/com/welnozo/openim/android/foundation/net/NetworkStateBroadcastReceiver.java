/*
 * Turns connectivity broadcasts into EventBus NetworkEvents. Each broadcast posts the current
 * network type, and lastNetworkType, kept per receiver instance, decides whether a connected event
 * also goes out. registerNetworkCallback separately requests a network with a NetworkStateCallback
 * on newer platforms.
 */
package com.welnozo.openim.android.foundation.net;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.provider.Settings;

import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.app.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态广播接收器
 */
public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * -1 stands for no network; starting there makes the first broadcast that finds a network also
     * post a connected event.
     */
    private int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    int networkType = networkInfo.getType();
                    postNetworkType(networkType);
                    // last type:none->has type
                    if (lastNetworkType == -1) {
                        postNetworkConnected();
                    }
                    // Updated after posting, so a later switch from one network type to another
                    // posts only the type event, not another connected event.
                    lastNetworkType = networkType;
                } else {
                    // no network
                    postNetworkType(-1);
                    // Posted on every broadcast with no active network, even if the previous
                    // broadcast already found none.
                    postNetworkDisconnected();
                    lastNetworkType = -1;
                }
            }
        }
    }

    private static void postNetworkType(int type) {
        NetworkEvent event = new NetworkEvent(4);
        event.networkType = type;
        EventBus.getDefault().post(event);
    }

    static void postNetworkConnected() {
        NetworkEvent connEvent = new NetworkEvent(5);
        EventBus.getDefault().post(connEvent);
    }

    static void postNetworkDisconnected() {
        NetworkEvent disconnEvent = new NetworkEvent(6);
        EventBus.getDefault().post(disconnEvent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void registerNetworkCallback(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                // 6.0上无修改系统设置权限时不注册
                if (!Settings.System.canWrite(App.getInstance().getContext()))
                    return;
            }
            NetworkRequest.Builder reqBuilder = new NetworkRequest.Builder();
            NetworkRequest networkRequest = reqBuilder.build();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.requestNetwork(networkRequest, new NetworkStateCallback());
        }
    }
}
