/*
 * Maps looked-up SkuDetails to the task of a purchase flow, so a sku lookup can be chained
 * straight into buying.
 */
package com.cloud.constellation.pay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;

import java.util.List;

class PurchaseFlowMapper implements Task2.Mapper<Task2<List<Purchase>>, SkuDetails> {
    final BillingManager billing;
    final Activity activity;
    final String sku;

    PurchaseFlowMapper(BillingManager billing, Activity activity, String sku) {
        this.billing = billing;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public Task2<List<Purchase>> apply(SkuDetails obj) {
        // Null details mean the sku was not found; the result is an already failed task with code
        // 4, the billing library's item-unavailable code, and no flow is launched.
        if (null == obj) {
            Task2<List<Purchase>> purchaseResult = new Task2<>();
            purchaseResult.setException(new BillingResultException(4, "Sku is not found"));
            return purchaseResult;
        } else {
            return billing.launchPurchaseFlow(activity, obj, sku);
        }
    }
}
