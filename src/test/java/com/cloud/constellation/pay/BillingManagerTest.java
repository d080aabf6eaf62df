/*
 * Checks that BillingManager queues queries and purchases until its BillingClient connects. Each
 * test ends the shared client's connection first, so every call has to reconnect. Results and
 * failures arrive through Task2 objects whose errors carry a BillingResultException. The
 * unavailable flag is reset after each test so later tests can connect.
 */
package com.cloud.constellation.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cloud.constellation.Screens;
import com.cloud.constellation.task.Task2;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * BillingManager is a singleton, so its client and connection state carry over between tests
     * unless reset in setUp.
     */
    private final BillingManager billing = BillingManager.getInstance();

    @Before
    public void setUp() {
        BillingClient.resetStore();
        billing.client.endConnection();
    }

    @After
    public void tearDown() {
        BillingClient.setBillingUnavailable(false);
        Screens.closeAll();
    }

    /**
     * The task must have failed with a BillingResultException, otherwise the cast throws.
     */
    private static int code(Task2<?> task) {
        return ((BillingResultException) task.getException()).getResponseCode();
    }

    @Test
    public void queriesWaitForTheConnection() {
        BillingClient.recordPurchase("yearly", BillingClient.SkuType.SUBS);
        BillingClient.addProduct("coins", BillingClient.SkuType.INAPP);

        Task2<Map<String, List<Purchase>>> purchases = billing.queryPurchases();
        Task2<SkuDetails> details = billing.querySkuDetails("coins");
        // Neither task is done right after the call, which shows both waited for the connection to
        // be set up.
        assertFalse(purchases.isDone() || details.isDone());
        Screens.idleUntil(() -> purchases.isDone() && details.isDone());

        // Purchases come back grouped by SKU type, so the recorded subscription sits under SUBS.
        assertEquals("yearly", purchases.getResult().get(BillingClient.SkuType.SUBS).get(0).getSku());
        assertEquals(BillingClient.SkuType.INAPP, details.getResult().getType());
    }

    @Test
    public void failedConnectionCancelledFlowAndUnknownSkuReachTheCaller() {
        BillingClient.setBillingUnavailable(true);
        Task2<SkuDetails> offline = billing.querySkuDetails("weekly");
        Screens.idleUntil(offline::isDone);
        // With billing unavailable, the query fails with SERVICE_DISCONNECTED instead of staying
        // pending.
        assertEquals(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, code(offline));

        BillingClient.setBillingUnavailable(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClient.addProduct("monthly", BillingClient.SkuType.SUBS);
        Task2<List<Purchase>> cancelled = billing.purchase(activity, "monthly", null);
        Screens.idleUntil(cancelled::isDone);
        // A purchase of an offered product ends cancelled in the store's default flow.
        assertTrue(cancelled.isCancelled());

        Task2<List<Purchase>> unknown = billing.purchase(activity, "lifetime", null);
        Screens.idleUntil(unknown::isDone);
        // A SKU the store never offered fails with ITEM_UNAVAILABLE.
        assertEquals(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, code(unknown));
    }
}
