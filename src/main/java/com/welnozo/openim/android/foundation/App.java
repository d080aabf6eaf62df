/*
 * Keeps a static reference to the running Application so helpers without a Context can reach one.
 */
package com.welnozo.openim.android.foundation;

import android.app.Application;
import android.content.Context;

/**
 * The base Application: gives the process-wide instance and its context.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        // Null until onCreate has run. DensityUtil, StatusBarUtils and the fallback in
        // ActivityStackManager all need it to be set.
        return instance;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
