/*
 * Reads the display width and the manifest's application meta-data through App's context, so both
 * need App.onCreate to have run.
 */
package com.welnozo.openim.android.foundation.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welnozo.openim.android.foundation.App;

/**
 * Screen size and the manifest's application meta-data.
 */
public class StatusBarUtils {

    public static int getScreenWidth() {
        // Taken from the current display metrics, so the value changes when the screen rotates.
        return App.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The value of the application's meta-data named name, or null.
     */
    public static String getMetaData(String name) {
        Context context = App.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null for meta-data stored as another type. A value made only of
            // digits, for example, is stored by the manifest parser as an integer.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
