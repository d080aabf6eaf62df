/*
 * Runs once the product details for the purchased id arrive. It passes the first purchase from the
 * earlier purchase result, together with those details, to PurchaseTracker.track.
 */
package com.cloud.constellation.business.pay;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.analytics.PurchaseTracker;
import com.cloud.constellation.task.Task2;

import java.util.List;

class PurchaseDetailsCallback implements Task2.TaskListener<SkuDetails> {
    final PurchaseResultCallback owner;
    final Task2<List<Purchase>> result;

    PurchaseDetailsCallback(PurchaseResultCallback owner, Task2<List<Purchase>> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onComplete(Task2<SkuDetails> task) {
        // Only element 0 is reported, even if the purchase list holds more than one entry.
        PurchaseTracker.track(result.getResult().get(0), task
                .getResult());
    }
}
