/*
 * Acknowledges one purchase through the billing client's acknowledgePurchase, sending its token
 * and developer payload. ConsumeResponseCallback later completes callback with true or a
 * BillingResultException.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;

class ConsumePurchaseTask implements Runnable {
    final BillingManager billing;
    final Purchase purchase;
    final String developerPayload;
    final Task2 callback;

    ConsumePurchaseTask(BillingManager billing, Purchase purchase, String developerPayload, Task2 callback) {
        this.billing = billing;
        this.purchase = purchase;
        this.developerPayload = developerPayload;
        this.callback = callback;
    }

    @Override
    public void run() {
        AcknowledgePurchaseParams consumeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(developerPayload)
                .build();
        // Nothing is completed here; the callback stays pending until the client reports the
        // acknowledge response.
        billing.client.acknowledgePurchase(consumeParams, new ConsumeResponseCallback(this));
    }
}
