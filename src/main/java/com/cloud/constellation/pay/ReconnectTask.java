/*
 * Runnable that reconnects billing by calling billing.connect when run.
 */
package com.cloud.constellation.pay;

class ReconnectTask implements Runnable {
    final BillingManager billing;

    ReconnectTask(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        billing.connect();
    }
}
