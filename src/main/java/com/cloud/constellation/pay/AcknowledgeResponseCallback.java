/*
 * Turns the consume response for an AcknowledgePurchaseTask into the outcome of that task's
 * callback.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class AcknowledgeResponseCallback implements ConsumeResponseListener {
    final AcknowledgePurchaseTask task;

    AcknowledgeResponseCallback(AcknowledgePurchaseTask task) {
        this.task = task;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        int responseCode = result.getResponseCode();
        // Code 0 is the billing library's OK; any other code, user cancel included, becomes a
        // BillingResultException carrying the code and debug message.
        if (responseCode == 0) {
            task.callback.setResult(true);
        } else {
            task.callback.setException(new BillingResultException(responseCode, result.getDebugMessage()));
        }
    }
}
