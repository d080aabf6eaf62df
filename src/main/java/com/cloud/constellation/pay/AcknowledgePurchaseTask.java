/*
 * Consumes one purchase through the billing client's consumeAsync, sending the purchase token and
 * developer payload. The outcome arrives later in AcknowledgeResponseCallback, which completes
 * callback with true or a BillingResultException.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;

class AcknowledgePurchaseTask implements Runnable {
    final BillingManager billing;
    final Purchase purchase;
    final String developerPayload;
    final Task2 callback;

    AcknowledgePurchaseTask(BillingManager billing, Purchase purchase, String developerPayload, Task2 callback) {
        this.billing = billing;
        this.purchase = purchase;
        this.developerPayload = developerPayload;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConsumeParams acknowledgeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(developerPayload)
                .build();
        // Returns at once; callback stays open until the client invokes the response listener.
        billing.client.consumeAsync(acknowledgeParams, new AcknowledgeResponseCallback(this));
    }
}
