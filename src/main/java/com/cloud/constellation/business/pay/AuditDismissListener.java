/*
 * Runs when the back-press dialog closes. If that dialog reports a successful payment, the
 * activity finishes; otherwise startPurchaseFlow opens the unlock dialog, so closing it without
 * paying leads on to another offer.
 */
package com.cloud.constellation.business.pay;

import android.content.DialogInterface;

import com.cloud.constellation.business.pay.audit.PayForAuditDialog;

class AuditDismissListener implements DialogInterface.OnDismissListener {
    final PayForAuditActivity activity;
    final PayForAuditDialog dialog;

    AuditDismissListener(PayForAuditActivity owner, PayForAuditDialog auditDialog) {
        activity = owner;
        dialog = auditDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.dialog.isPaySucceed()) {
            activity.finish();
        } else {
            activity.startPurchaseFlow();
        }
    }
}
