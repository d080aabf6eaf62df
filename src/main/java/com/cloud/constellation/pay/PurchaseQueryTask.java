/*
 * Reads owned purchases in the background, in-app first and subscriptions second when supported,
 * grouping them by type into a fresh map through billing.collectPurchases. onPostExecute then
 * stamps lastQueryTime, replaces billing.purchaseCache with that map and completes callback with
 * it.
 */
package com.cloud.constellation.pay;

import android.support.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.task.BackgroundTask;
import com.cloud.constellation.task.Task2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PurchaseQueryTask extends BackgroundTask<Void, Map<String, List<Purchase>>> {
    final BillingManager billing;
    final Task2 callback;

    PurchaseQueryTask(BillingManager billing, Task2 callback) {
        this.billing = billing;
        this.callback = callback;
    }


    @Nullable
    @Override
    protected Map<String, List<Purchase>> doInBackground(@Nullable Void param) {
        Map<String, List<Purchase>> pCache = new HashMap<>();
        Purchase.PurchasesResult queryPurchase = billing.client.queryPurchases("inapp");
        int queryResult = queryPurchase.getResponseCode();
        List<Purchase> queryResultList;
        // A failed in-app query is skipped silently: the run goes on and may still succeed with
        // only subscription entries.
        if (queryResult == 0) {
            queryResultList = queryPurchase.getPurchasesList();
            billing.collectPurchases("inapp", queryResultList, pCache);
        }

        if (billing.isSubscriptionSupported()) {
            queryPurchase = billing.client.queryPurchases("subs");
            queryResult = queryPurchase.getResponseCode();
            if (queryResult == 0) {
                queryResultList = queryPurchase.getPurchasesList();
                billing.collectPurchases("subs", queryResultList, pCache);
            } else {
                callback.setException(new BillingResultException(queryResult, queryPurchase.getBillingResult().getDebugMessage()));
                pCache = null;
            }
        }
        return pCache;
    }

    @Override
    protected void onPostExecute(@Nullable Map<String, List<Purchase>> result) {
        billing.lastQueryTime = System.currentTimeMillis();
        if (null != result) {
            billing.purchaseCache.clear();
            if (result.size() > 0) {
                billing.purchaseCache.putAll(result);
            }
            callback.setResult(result);
        }
    }
}
