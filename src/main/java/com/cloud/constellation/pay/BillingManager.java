package com.cloud.constellation.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.cloud.constellation.task.TaskExecutor;
import com.cloud.constellation.task.Task2;
import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Owns the billing client. Work is queued and runs one task at a time once the client is
 * connected; a lost connection is made again after a second. A failed connection runs the queued
 * work at once, so it fails with the client's answer.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final long RECONNECT_DELAY = 1000;

    /** SKU details are queried again after an hour. */
    private static final long SKU_CACHE_TIME = 60 * 60 * 1000;

    private static BillingManager instance;

    final BillingClient client;

    final Queue<Runnable> pendingTasks = new LinkedList<>();

    private Runnable runningTask;

    private boolean connecting;

    /** The purchase flow waiting for its result, and its sku. */
    Task2 pendingCallback;

    String pendingSku;

    /** Purchases by type ("inapp", "subs"), from the last query. */
    final Map<String, List<Purchase>> purchaseCache = new HashMap<>();

    long lastQueryTime;

    Map<String, SkuDetails> skuDetailsCache = new HashMap<>();

    long skuCacheTime;

    private BillingManager() {
        client = BillingClient.newBuilder(App.getInstance().getContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    void connect() {
        if (!connecting && !client.isReady()) {
            connecting = true;
            client.startConnection(new BillingStateListener(this));
        }
    }

    void handleSetupResult(BillingResult result) {
        connecting = false;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            runPendingTasks();
        } else {
            for (Runnable task = pendingTasks.poll(); task != null; task = pendingTasks.poll()) {
                task.run();
            }
        }
    }

    void handleServiceDisconnected() {
        connecting = false;
        TaskExecutor.getInstance().postDelayed(new ReconnectTask(this), RECONNECT_DELAY);
    }

    void setRunningTask(Runnable task) {
        runningTask = task;
        if (task == null) {
            runPendingTasks();
        }
    }

    private void runPendingTasks() {
        if (client.isReady() && runningTask == null && !pendingTasks.isEmpty()) {
            runningTask = new PendingTaskRunner(this);
            TaskExecutor.getInstance().post(runningTask);
        }
    }

    private void enqueue(Runnable task) {
        pendingTasks.add(task);
        connect();
        runPendingTasks();
    }

    boolean isSubscriptionSupported() {
        return client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode()
                == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Keeps the purchases of type, if any, under type in cache.
     */
    void collectPurchases(String type, List<Purchase> purchases, Map<String, List<Purchase>> cache) {
        List<Purchase> owned = new LinkedList<>();
        for (Purchase purchase : purchases) {
            owned.add(new AcknowledgeablePurchase(purchase));
        }
        if (!owned.isEmpty()) {
            cache.put(type, owned);
        }
    }

    void runPurchaseQuery(Task2 callback) {
        TaskExecutor.getInstance().executeBackground(null, new PurchaseQueryTask(this, callback));
    }

    /**
     * The owned purchases by type.
     */
    public Task2<Map<String, List<Purchase>>> queryPurchases() {
        Task2<Map<String, List<Purchase>>> task = new Task2<>();
        enqueue(new PendingQueueTask(this, task));
        return task;
    }

    void querySkuDetails(Task2 callback, String sku, String type) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(type)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsQueryListener(this, callback));
    }

    /**
     * The details of sku, subscription or in-app; null when the store does not sell it.
     */
    public Task2<SkuDetails> querySkuDetails(String sku) {
        Task2<SkuDetails> task = new Task2<>();
        if (skuDetailsCache.containsKey(sku) && System.currentTimeMillis() - skuCacheTime < SKU_CACHE_TIME) {
            task.setResult(skuDetailsCache.get(sku));
        } else {
            enqueue(new FetchSkuDetailsTask(this, sku, task));
        }
        return task;
    }

    Task2<List<Purchase>> launchPurchaseFlow(Activity activity, SkuDetails details, String sku) {
        Task2<List<Purchase>> task = new Task2<>();
        enqueue(new LaunchBillingFlowTask(this, details, activity, task, sku));
        return task;
    }

    /**
     * Buys sku from activity: the result is the purchases made, a cancel when the user backs out,
     * or a BillingResultException, which is also shown as a toast. A loading dialog shows while
     * the sku is looked up.
     *
     * @param developerPayload not used by this billing version
     */
    public Task2<List<Purchase>> purchase(Activity activity, String sku, String developerPayload) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.show();
        Task2<SkuDetails> details = querySkuDetails(sku);
        details.addOnCompleteListener(new SkuQueryCallback(this, dialog));
        Task2<List<Purchase>> result = new Task2<>();
        result.addOnFailureListener(new PurchaseQueryCallback(this));
        details.thenCompose(result, new PurchaseFlowMapper(this, activity, sku))
                .chain(result, new PurchaseListIdentity(this));
        return result;
    }

    /**
     * Acknowledges each purchase not yet acknowledged (an in-app one is consumed).
     */
    public void handlePurchases(List<Purchase> purchases, String developerPayload) {
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                continue;
            }
            Task2<Boolean> task = new Task2<>();
            task.addOnCompleteListener(new AcknowledgeResultCallback(this, purchase));
            List<Purchase> inApp = purchaseCache.get(BillingClient.SkuType.INAPP);
            if (inApp != null && inApp.contains(purchase)) {
                enqueue(new AcknowledgePurchaseTask(this, purchase, developerPayload, task));
            } else {
                enqueue(new ConsumePurchaseTask(this, purchase, developerPayload, task));
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Task2 callback = pendingCallback;
        pendingCallback = null;
        pendingSku = null;
        if (callback == null) {
            return;
        }
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            callback.setResult(purchases);
            // The cache follows the new purchase.
            enqueue(new PendingRetryTask(this, new Task2()));
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.doCancel();
        } else {
            callback.setException(new BillingResultException(responseCode, result.getDebugMessage()));
        }
    }
}
