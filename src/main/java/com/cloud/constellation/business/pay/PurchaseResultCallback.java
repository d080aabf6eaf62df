/*
 * Receives the purchase task for the product id. On success it hands the purchases to
 * BillingManager, starts a details lookup for tracking, marks the activity paid, shows a toast and
 * finishes after 500 ms. On failure it calls onBackPressed, which opens PayForAuditDialog while
 * the activity is still unpaid.
 */
package com.cloud.constellation.business.pay;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.R;
import com.cloud.constellation.pay.BillingManager;
import com.cloud.constellation.task.Task2;
import com.cloud.constellation.task.TaskExecutor;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

import java.util.List;

class PurchaseResultCallback implements Task2.TaskListener<List<Purchase>> {
    final String productId;
    final PayForAuditActivity activity;

    PurchaseResultCallback(PayForAuditActivity owner, String sku) {
        activity = owner;
        productId = sku;
    }

    @Override
    public void onComplete(Task2<List<Purchase>> result) {
        if (result.isSuccessful()) {
            BillingManager.getInstance().handlePurchases(result.getResult(), null);
            BillingManager.getInstance().querySkuDetails(productId).addOnCompleteListener(new PurchaseDetailsCallback
                    (this, result));
            // Set before the delayed finish, so a back press during the 500 ms gap leaves
            // normally.
            activity.paySucceeded = true;
            ToastUtils.show(R.string.pay_008);
            TaskExecutor.getInstance().postDelayed(new DelayedFinishTask(this), 500);
        } else {
            activity.onBackPressed();
        }
    }
}
