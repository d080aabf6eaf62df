/*
 * Forwards the billing client's connection events to BillingManager: the setup result goes to
 * handleSetupResult and a lost service connection to handleServiceDisconnected, so connection
 * handling stays in the manager.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingStateListener implements BillingClientStateListener {
    final BillingManager billing;

    BillingStateListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        billing.handleSetupResult(billingResult);
    }

    @Override
    public void onBillingServiceDisconnected() {
        billing.handleServiceDisconnected();
    }
}
