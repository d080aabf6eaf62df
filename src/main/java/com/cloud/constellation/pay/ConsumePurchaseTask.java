package com.cloud.constellation.pay;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.Task2;

/**
 * Sends an acknowledge request for purchase with developerPayload; ConsumeResponseCallback
 * receives the answer and completes callback.
 */
class ConsumePurchaseTask implements Runnable {
    final BillingManager billing;
    final Purchase purchase;
    final String developerPayload;
    final Task2 callback;

    ConsumePurchaseTask(BillingManager bm, Purchase p1, String s, Task2 c) {
        billing = bm;
        purchase = p1;
        developerPayload = s;
        callback = c;
    }

    @Override
    public void run() {
        AcknowledgePurchaseParams consumeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .setDeveloperPayload(developerPayload)
                .build();
        billing.client.acknowledgePurchase(consumeParams, new ConsumeResponseCallback(this));
    }
}
