/*
 * Stand-in for the Play billing library (2.x names, only the members this app calls): billing is
 * a store service that cannot be had here. The stand-in store has no products and no purchases,
 * so everything answers unpaid; only a test's own calls (addProduct, recordPurchase,
 * setBillingUnavailable) put products or purchases in it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, whereas in Play billing 2.x build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checks, whereas the Play library's build throws when the context or the
         * purchases listener is null.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** sku to its type, for the products the store sells. */
    private static final Map<String, String> products = new HashMap<>();

    /** The account's purchases, in the order made. */
    private static final List<Purchase> purchases = new ArrayList<>();

    private static boolean billingUnavailable;

    private static int nextOrder = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;

    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the store sells sku as a product of type. */
    public static void addProduct(String sku, String type) {
        products.put(sku, type);
    }

    /** Test hook: the account has bought sku, so it is in the store and owned, unacknowledged. */
    public static Purchase recordPurchase(String sku, String type) {
        addProduct(sku, type);
        int order = nextOrder++;
        Purchase purchase = new Purchase(String.format("{\"orderId\":\"GPA.%04d\",\"productId\":\"%s\","
                + "\"purchaseToken\":\"token-%d\",\"acknowledged\":false}", order, sku, order), "");
        purchases.add(purchase);
        return purchase;
    }

    /** Test hook: the next connections fail with BILLING_UNAVAILABLE. */
    public static void setBillingUnavailable(boolean unavailable) {
        billingUnavailable = unavailable;
    }

    /** Test hook: an empty store again. */
    public static void resetStore() {
        products.clear();
        purchases.clear();
        billingUnavailable = false;
    }

    /** The recorded purchase of sku, or null. */
    public static Purchase findPurchase(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    /**
     * Never calls onBillingServiceDisconnected, which the Play library calls when its service
     * connection drops. Here setup only ever reports OK or BILLING_UNAVAILABLE.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = !billingUnavailable;
                stateListener.onBillingSetupFinished(ready ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is unavailable"));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Any feature counts as supported once connected, whereas the Play library can answer
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? result(BillingResponseCode.OK, "") : notReady();
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(notReady(), null);
        }
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (skuType.equals(products.get(purchase.getSku()))) {
                owned.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult billingResult = ready ? result(BillingResponseCode.OK, "") : notReady();
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (ready && params.getSkuType().equals(products.get(sku))) {
                details.add(new SkuDetails(String.format("{\"productId\":\"%s\",\"type\":\"%s\"}", sku, params.getSkuType())));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(billingResult, details);
            }
        });
    }

    /**
     * The stand-in store's purchase screen: an sku the account owns comes back purchased, any
     * other is cancelled, since nobody pays here.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return notReady();
        }
        // The activity is ignored and no screen is shown, whereas the Play library opens its
        // purchase screen over that activity.
        final Purchase owned = findPurchase(params.getSkuDetails().getSku());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned != null) {
                    List<Purchase> bought = new ArrayList<>();
                    bought.add(owned);
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought);
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Purchase canceled"), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult billingResult = changePurchase(params.getPurchaseToken(), false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(billingResult);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult billingResult = changePurchase(params.getPurchaseToken(), true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(billingResult, params.getPurchaseToken());
            }
        });
    }

    /** Acknowledges the purchase with token, or consumes it (it is then no longer owned). */
    private BillingResult changePurchase(String token, boolean consume) {
        if (!ready) {
            return notReady();
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                if (consume) {
                    purchases.remove(purchase);
                } else {
                    purchase.acknowledge();
                }
                return result(BillingResponseCode.OK, "");
            }
        }
        return result(BillingResponseCode.ITEM_NOT_OWNED, "Purchase not found");
    }
}
