/* Stand-in for the Play billing library's SkuDetails, read from its JSON; see BillingClient. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    /**
     * Malformed JSON throws IllegalArgumentException here, not the library's checked
     * JSONException.
     */
    public SkuDetails(String jsonSkuDetails) {
        try {
            json = new JSONObject(jsonSkuDetails);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }
}
