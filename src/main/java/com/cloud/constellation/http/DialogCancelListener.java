/*
 * Forwards a LoadingDialog cancel to tryCancel on the BusinessRequest it was given;
 * BusinessRequest.onStart registers one on its own dialog.
 */
package com.cloud.constellation.http;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final BusinessRequest owner;

    DialogCancelListener(BusinessRequest request) {
        this.owner = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.tryCancel();
    }
}
