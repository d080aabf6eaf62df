package com.cloud.constellation.app;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cloud.constellation.payment.PayConfig;
import com.cloud.constellation.session.UserSession;
import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.net.NetworkStateBroadcastReceiver;

/**
 * The app's Application: sets up activity tracking, network events and the saved session.
 */
public class YunquarkApplication extends App {

    public static YunquarkApplication getInstance() {
        return (YunquarkApplication) App.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        registerReceiver(new NetworkStateBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        UserSession.getInstance().loadSession();
        PayConfig.getInstance().load();
    }
}
