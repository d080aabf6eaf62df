/*
 * Runnable that, when run, calls billing.runPurchaseQuery with the callback it was built with; its
 * body matches PendingQueueTask.
 */
package com.cloud.constellation.pay;

import com.cloud.constellation.task.Task2;

class PendingRetryTask implements Runnable {
    final BillingManager billing;
    final Task2 callback;

    PendingRetryTask(BillingManager billing, Task2 callback) {
        this.billing = billing;
        this.callback = callback;
    }

    @Override
    public void run() {
        billing.runPurchaseQuery(callback);
    }
}
