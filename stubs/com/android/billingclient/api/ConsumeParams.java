/* Stand-in for the Play billing library's ConsumeParams; see BillingClient. */
package com.android.billingclient.api;

public class ConsumeParams {

    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /** The stand-in store keeps no payload. */
        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        /**
         * There is no check here, whereas the Play library's build throws without a purchase
         * token.
         */
        public ConsumeParams build() {
            return params;
        }
    }
}
