/*
 * Cancel listener that the pay dialog sets on its window; onCancel does nothing, so cancelling
 * leaves the dialog's paySucceed flag unchanged.
 */
package com.cloud.constellation.business.pay.audit;

import android.content.DialogInterface;

class PayDialogCancelListener implements DialogInterface.OnCancelListener {
    final PayForAuditDialog dialog;

    PayDialogCancelListener(PayForAuditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {}
}
