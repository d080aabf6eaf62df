/*
 * Starts the purchase screen for one SkuDetails on the given activity and settles callback from
 * the immediate launch result.
 */
package com.cloud.constellation.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;

class LaunchBillingFlowTask implements Runnable {
    final BillingManager billing;
    final SkuDetails details;
    final Activity activity;
    final Task2 callback;
    final String sku;

    LaunchBillingFlowTask(BillingManager billing, SkuDetails details, Activity activity, Task2 callback, String sku) {
        this.billing = billing;
        this.details = details;
        this.activity = activity;
        this.callback = callback;
        this.sku = sku;
    }

    @Override
    public void run() {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();
        BillingResult result = billing.client.launchBillingFlow(activity, params);
        int responseCode = result.getResponseCode();
        // A successful launch only means the screen opened, so callback and sku are parked on
        // billing as pendingCallback and pendingSku and the callback stays open for later
        // completion. A second launch before then overwrites both fields.
        if (responseCode == 0) {
            billing.pendingCallback = callback;
            billing.pendingSku = sku;
        } else if (1 == responseCode) {
            callback.doCancel();
        } else {
            callback.setException(new BillingResultException(responseCode, result.getDebugMessage()));
        }
    }
}
