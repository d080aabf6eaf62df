/*
 * Posted 500 ms after a successful purchase to finish the activity, which it reaches through its
 * PurchaseResultCallback.
 */
package com.cloud.constellation.business.pay;

class DelayedFinishTask implements Runnable {
    final PurchaseResultCallback owner;

    DelayedFinishTask(PurchaseResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
