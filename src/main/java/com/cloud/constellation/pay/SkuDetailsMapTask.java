/*
 * Indexes a list of SkuDetails by sku id in the background and completes the owning listener's
 * callback with the resulting map.
 */
package com.cloud.constellation.pay;

import android.support.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.task.BackgroundTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SkuDetailsMapTask extends BackgroundTask<Void, Map<String, SkuDetails>> {
    final SkuDetailsQueryListener owner;
    final List skuList;

    SkuDetailsMapTask(SkuDetailsQueryListener owner, List skuList) {
        this.owner = owner;
        this.skuList = skuList;
    }

    @Nullable
    @Override
    protected Map<String, SkuDetails> doInBackground(@Nullable Void param) {
        Map<String, SkuDetails> skuMap = new HashMap<>();
        // The raw list is cast to a SkuDetails list, so each entry must be a SkuDetails. An empty
        // list yields an empty map, which is still passed on.
        for (SkuDetails sd : (List<SkuDetails>) skuList) {
            // Keyed by sd.getSku(); a repeated key keeps the last entry.
            skuMap.put(sd.getSku(), sd);
        }
        return skuMap;
    }

    @Override
    protected void onPostExecute(@Nullable Map<String, SkuDetails> result) {
        owner.callback.setResult(result);
    }
}
