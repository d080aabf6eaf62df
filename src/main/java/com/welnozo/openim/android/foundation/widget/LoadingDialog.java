/*
 * Wraps a ProgressDialog. The message, cancelability and cancel listener are stored first and
 * applied to a new dialog on each show(), so changes made afterwards only affect the next show.
 */
package com.welnozo.openim.android.foundation.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.welnozo.openim.android.foundation.app.ActivityStackManager;

/**
 * A spinner with a message, shown over the top activity.
 */
public class LoadingDialog {

    private ProgressDialog dialog;

    private CharSequence message;

    private boolean cancelable = true;

    private DialogInterface.OnCancelListener onCancelListener;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void show() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        // Without a live, unfinished activity there is no window to attach to, so show() returns
        // without showing anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was showing, so a later dismiss() does nothing and the next
        // show() starts fresh.
        dialog = null;
    }
}
