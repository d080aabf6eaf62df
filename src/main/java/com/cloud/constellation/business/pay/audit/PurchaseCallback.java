/*
 * Handles the result of the purchase started from the pay dialog. On success with at least one
 * purchase, it passes the purchases to the billing manager, queries the product's details for
 * tracking, marks the dialog as paid, shows a toast and closes the dialog.
 */
package com.cloud.constellation.business.pay.audit;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.R;
import com.cloud.constellation.task.Task2;
import com.cloud.constellation.pay.BillingManager;
import com.welnozo.openim.android.foundation.widget.ToastUtils;

import java.util.List;

class PurchaseCallback implements Task2.TaskListener<List<Purchase>> {
    final PayForAuditDialog dialog;
    final String sku;

    PurchaseCallback(PayForAuditDialog dialog, String sku) {
        this.dialog = dialog;
        this.sku = sku;
    }

    @Override
    public void onComplete(Task2<List<Purchase>> result) {
        // Failed or empty results do nothing, so the dialog stays open.
        if (result.isSuccessful() && result.getResult().size() > 0) {
            BillingManager.getInstance().handlePurchases(result.getResult(), null);
            BillingManager.getInstance().querySkuDetails(sku).addOnCompleteListener(new SkuDetailsCallback(this, result));
            dialog.paySucceed = true;
            ToastUtils.show(R.string.pay_008);
            dialog.closeDialog();
        }
    }
}
