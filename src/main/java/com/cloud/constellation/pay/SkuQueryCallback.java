/*
 * Ends a sku lookup in the UI: closes the loading dialog and, on failure, toasts the reason.
 */
package com.cloud.constellation.pay;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

class SkuQueryCallback implements Task2.TaskListener<SkuDetails> {
    final BillingManager billing;
    final LoadingDialog dialog;

    SkuQueryCallback(BillingManager billing, LoadingDialog dialog) {
        this.billing = billing;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Task2<SkuDetails> task) {
        // The dialog is dismissed first for every outcome, including success and cancel, which
        // show nothing else.
        dialog.dismiss();
        if (task.hasException()) {
            if (task.getException() instanceof BillingResultException) {
                BillingResultException e = (BillingResultException) task.getException();
                // An empty debug message falls back to "Query Failed: " plus the code, e.g. code 6
                // with no message shows "Query Failed: 6".
                if (TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.show("Query Failed: " + e.getResponseCode());
                } else {
                    ToastUtils.show(e.getMessage());
                }
            } else {
                ToastUtils.show(task.getException().getMessage());
            }
        }
    }
}
