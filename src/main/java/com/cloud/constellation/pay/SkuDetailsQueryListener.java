/*
 * Handles the billing client's sku details response: on success SkuDetailsMapTask turns the list
 * into a sku-keyed map in the background and completes callback; on failure callback gets a
 * BillingResultException.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cloud.constellation.task.Task2;
import com.cloud.constellation.task.TaskExecutor;

import java.util.List;

class SkuDetailsQueryListener implements SkuDetailsResponseListener {
    final BillingManager billing;
    final Task2 callback;

    SkuDetailsQueryListener(BillingManager billing, Task2 callback) {
        this.billing = billing;
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            // The callback is not completed here; SkuDetailsMapTask completes it once the map is
            // ready.
            TaskExecutor.getInstance().executeBackground(null, new SkuDetailsMapTask(this, skuDetailsList));
        } else {
            callback.setException(new BillingResultException(responseCode, billingResult.getDebugMessage()));
        }
    }
}
