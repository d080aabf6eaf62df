/*
 * Shows short toasts, either from text or from a string resource, always through the application's
 * context taken from App.
 */
package com.welnozo.openim.android.foundation.widget;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.welnozo.openim.android.foundation.App;

public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(App.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        // Resolves the resource with that same context, then shows the text through the overload
        // above.
        show(App.getInstance().getContext().getText(resId));
    }
}
