/*
 * Shows a toast describing why a purchase query task failed.
 */
package com.cloud.constellation.pay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

import java.util.List;

class PurchaseQueryCallback implements Task2.TaskListener<List<Purchase>> {
    final BillingManager billing;

    PurchaseQueryCallback(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onComplete(Task2<List<Purchase>> task) {
        // For a BillingResultException the debug message is shown, falling back to "Google Play
        // Error: " plus the code when the message is empty, e.g. code 3 with no message shows
        // "Google Play Error: 3"; any other exception shows its own message.
        if (task.getException() instanceof BillingResultException) {
            BillingResultException e = (BillingResultException) task.getException();
            if (TextUtils.isEmpty(e.getMessage())) {
                ToastUtils.show("Google Play Error: " + e.getResponseCode());
            } else {
                ToastUtils.show(e.getMessage());
            }
        } else {
            ToastUtils.show(task.getException().getMessage());
        }
    }
}
