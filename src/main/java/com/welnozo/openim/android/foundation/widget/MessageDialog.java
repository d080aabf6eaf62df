/*
 * DialogFragment declaring the callback its buttons use; the listener also receives the dialog, so
 * one listener can serve several dialogs and act on the one clicked.
 */
package com.welnozo.openim.android.foundation.widget;

import android.support.v4.app.DialogFragment;

/**
 * A dialog whose buttons report to a ClickListener.
 */
public class MessageDialog extends DialogFragment {

    public interface ClickListener {
        /**
         * @param which DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2)
         */
        void onDialogClick(MessageDialog dialog, int which);
    }
}
