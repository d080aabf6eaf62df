package com.cloud.constellation.pay;

import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up skuType by querying "subs" and then "inapp"; both result sets fill one shared map.
 */
class FetchSkuDetailsTask implements Runnable {
    final BillingManager billing;
    final String skuType;
    final Task2<SkuDetails> callback;

    FetchSkuDetailsTask(BillingManager bm, String name, Task2<SkuDetails> c) {
        billing = bm;
        skuType = name;
        callback = c;
    }

    @Override
    public void run() {
        Map<String, SkuDetails> skuMap = new HashMap<>();
        Task2 inAppDetailsTask = new Task2();
        Task2 subsDetailsTask = new Task2();
        // 首先查询订阅商品列表
        billing.querySkuDetails(inAppDetailsTask, skuType, "subs");
        // The second listener fires only after InAppDetailsCallback starts its query into
        // subsDetailsTask.
        inAppDetailsTask.addOnCompleteListener(new InAppDetailsCallback(this, skuMap, subsDetailsTask));
        subsDetailsTask.addOnCompleteListener(new SubsDetailsCallback(this, skuMap));
    }
}
