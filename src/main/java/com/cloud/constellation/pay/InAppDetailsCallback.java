package com.cloud.constellation.pay;

import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;

import java.util.Map;

/**
 * Last step of FetchSkuDetailsTask: merges the results, stores the combined map and its timestamp
 * as the cache, then completes with the sku entry.
 */
class InAppDetailsCallback implements Task2.TaskListener<Map<String, SkuDetails>> {
    final FetchSkuDetailsTask owner;
    final Map skuMap;

    InAppDetailsCallback(FetchSkuDetailsTask owner, Map skuMap) {
        this.owner = owner;
        this.skuMap = skuMap;
    }

    @Override
    public void onComplete(Task2<Map<String, SkuDetails>> task) {
        if (task.hasException()) {
            owner.callback.setException(task.getException());
        } else if (task.isCancelled()) {
            owner.callback.doCancel();
        } else {
            if (task.getResult() != null && task.getResult().size() > 0) {
                skuMap.putAll(task.getResult());
            }
            owner.billing.skuDetailsCache = skuMap;
            owner.billing.skuCacheTime = System.currentTimeMillis();
            // Completes with null when sku is absent from both queries.
            owner.callback.setResult((SkuDetails) skuMap.get(owner.sku));
        }
    }
}
