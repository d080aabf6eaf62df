/* Stand-in for the Play billing library's AcknowledgePurchaseParams; see BillingClient. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /** The stand-in store keeps no payload. */
        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        /**
         * There is no check here, whereas the Play library's build throws when no purchase token
         * is set.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
