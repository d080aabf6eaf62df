/*
 * Turns the acknowledge response for a ConsumePurchaseTask into the outcome of that task's
 * callback.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class ConsumeResponseCallback implements AcknowledgePurchaseResponseListener {
    final ConsumePurchaseTask task;

    ConsumeResponseCallback(ConsumePurchaseTask task) {
        this.task = task;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        int responseCode = result.getResponseCode();
        // Only code 0 (OK) counts as success; this listener receives no token, so the result is
        // just true.
        if (responseCode == 0) {
            task.callback.setResult(true);
        } else {
            task.callback.setException(new BillingResultException(responseCode, result.getDebugMessage()));
        }
    }
}
