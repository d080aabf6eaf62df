/*
 * Reports a completed purchase to analytics once the product's details arrive, pairing the first
 * purchase from the earlier purchase result with those details.
 */
package com.cloud.constellation.business.pay.audit;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.analytics.PurchaseTracker;
import com.cloud.constellation.task.Task2;

import java.util.List;

class SkuDetailsCallback implements Task2.TaskListener<SkuDetails> {
    final PurchaseCallback purchaseCallback;
    final Task2<List<Purchase>> purchaseResult;

    SkuDetailsCallback(PurchaseCallback purchaseCallback, Task2<List<Purchase>> purchaseResult) {
        this.purchaseCallback = purchaseCallback;
        this.purchaseResult = purchaseResult;
    }

    @Override
    public void onComplete(Task2<SkuDetails> result) {
        // Only index 0 is tracked, and PurchaseCallback creates this listener only after checking
        // that the list is non-empty.
        PurchaseTracker.track(purchaseResult.getResult().get(0), result.getResult());
    }
}
