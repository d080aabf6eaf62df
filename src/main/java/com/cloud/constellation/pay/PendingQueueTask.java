/*
 * Runnable that defers a purchase query: when run, it hands callback to billing.runPurchaseQuery
 * and does nothing else.
 */
package com.cloud.constellation.pay;

import com.cloud.constellation.task.Task2;

class PendingQueueTask implements Runnable {
    final BillingManager billing;
    final Task2 callback;

    PendingQueueTask(BillingManager billing, Task2 callback) {
        this.billing = billing;
        this.callback = callback;
    }

    @Override
    public void run() {
        billing.runPurchaseQuery(callback);
    }
}
