/* Stand-in for the Play billing library's Purchase, read from its JSON; see BillingClient. */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private String originalJson;

    private final String signature;

    private JSONObject json;

    /**
     * Malformed JSON throws IllegalArgumentException here, while the billing library's constructor
     * declares a checked JSONException instead.
     */
    public Purchase(String jsonPurchaseInfo, String signature) {
        this.signature = signature;
        read(jsonPurchaseInfo);
    }

    private void read(String jsonPurchaseInfo) {
        try {
            json = new JSONObject(jsonPurchaseInfo);
            originalJson = jsonPurchaseInfo;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The library's Purchase has no such method and acknowledges through BillingClient; here it
     * rewrites this object's own JSON.
     */
    void acknowledge() {
        try {
            read(json.put("acknowledged", true).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
