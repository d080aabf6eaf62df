/*
 * Bridges a loading dialog's cancel event to its request: cancelling the dialog calls tryCancel on
 * that request.
 */
package com.welnozo.openim.android.foundation.net;

import android.content.DialogInterface;

/**
 * 取消监听
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogRequest request;

    DialogCancelListener(DialogRequest request) {
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.tryCancel();
    }
}
