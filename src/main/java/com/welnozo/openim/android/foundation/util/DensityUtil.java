/*
 * Converts dp to pixels using the display density.
 */
package com.welnozo.openim.android.foundation.util;

import android.content.Context;

import com.welnozo.openim.android.foundation.App;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return dp2px(dp, App.getInstance().getContext());
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
