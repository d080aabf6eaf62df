package com.cloud.constellation.pay;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;

/**
 * Sends a consume request for purchase with developerPayload; AcknowledgeResponseCallback receives
 * the answer and completes callback.
 */
class AcknowledgePurchaseTask implements Runnable {
    final BillingManager billing;
    final Purchase purchase;
    final String developerPayload;
    final Task2 callback;

    AcknowledgePurchaseTask(BillingManager bm, Purchase p1, String s, Task2 c) {
        billing = bm;
        purchase = p1;
        developerPayload = s;
        callback = c;
    }

    @Override
    public void run() {
        ConsumeParams acknowledgeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(developerPayload)
                .build();
        billing.client.consumeAsync(acknowledgeParams, new AcknowledgeResponseCallback(this));
    }
}
