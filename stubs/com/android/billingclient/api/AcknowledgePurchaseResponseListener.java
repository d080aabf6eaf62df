/* Stand-in for the Play billing library's AcknowledgePurchaseResponseListener; see BillingClient. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
