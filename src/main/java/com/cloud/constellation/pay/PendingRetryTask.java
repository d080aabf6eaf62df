package com.cloud.constellation.pay;

import com.cloud.constellation.task.Task2;

/**
 * Same as PendingQueueTask: reruns the purchase query with callback.
 */
class PendingRetryTask implements Runnable {
    final BillingManager billing;
    final Task2 callback;

    PendingRetryTask(BillingManager bm, Task2 c) {
        billing = bm;
        callback = c;
    }

    @Override
    public void run() {
        billing.runPurchaseQuery(callback);
    }
}
