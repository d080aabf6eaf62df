/*
 * Middle step of FetchSkuDetailsTask: merges the subscription results into the shared map, then
 * starts the in-app query whose completion InAppDetailsCallback handles.
 */
package com.cloud.constellation.pay;

import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.Task2;

import java.util.Map;

class SubsDetailsCallback implements Task2.TaskListener<Map<String, SkuDetails>> {
    final FetchSkuDetailsTask owner;
    final Map skuMap;
    final Task2 callback;

    SubsDetailsCallback(FetchSkuDetailsTask owner, Map skuMap, Task2 callback) {
        this.owner = owner;
        this.skuMap = skuMap;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task2<Map<String, SkuDetails>> task) {
        // On error or cancel the owner's callback settles at once and the in-app query is never
        // started, so the in-app task is left uncompleted.
        if (task.hasException()) {
            owner.callback.setException(task.getException());
        } else if (task.isCancelled()) {
            owner.callback.doCancel();
        } else {
            if (task.getResult() != null && task.getResult().size() > 0) {
                skuMap.putAll(task.getResult());
            }
            // 查询InApp商品列表
            owner.billing.querySkuDetails(callback, owner.sku, "inapp");
        }
    }
}
