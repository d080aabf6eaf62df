package com.cloud.constellation.pay;

import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up sku by querying "subs" and then "inapp"; both result sets fill one shared map.
 */
class FetchSkuDetailsTask implements Runnable {
    final BillingManager billing;
    final String sku;
    final Task2<SkuDetails> callback;

    FetchSkuDetailsTask(BillingManager billing, String sku, Task2<SkuDetails> callback) {
        this.billing = billing;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, SkuDetails> skuMap = new HashMap<>();
        Task2 subsDetailsTask = new Task2();
        Task2 inAppDetailsTask = new Task2();
        // 首先查询订阅商品列表
        billing.querySkuDetails(subsDetailsTask, sku, "subs");
        // The second listener fires only after SubsDetailsCallback starts its query into
        // inAppDetailsTask.
        subsDetailsTask.addOnCompleteListener(new SubsDetailsCallback(this, skuMap, inAppDetailsTask));
        inAppDetailsTask.addOnCompleteListener(new InAppDetailsCallback(this, skuMap));
    }
}
