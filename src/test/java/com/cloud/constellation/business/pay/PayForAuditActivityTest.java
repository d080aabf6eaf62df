/*
 * Drives PayForAuditActivity against the BillingClient store. The store is reset before each test,
 * and the activity is rebuilt each time. Dialogs are found by fragment tag equal to their class
 * name, and the helpers wait on the main looper until they appear. The tests cover a recorded
 * purchase being acknowledged and closing the screen, and the pay dialog's terms and shine
 * animation. They also cover an unpaid continue, the rewarded-video unlock path, and the privacy
 * and agreement links.
 */
package com.cloud.constellation.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.cloud.constellation.R;
import com.cloud.constellation.Screens;
import com.cloud.constellation.business.pay.audit.PayForAuditDialog;
import com.cloud.constellation.business.pay.audit.UnlockAdVideoDialog;
import com.cloud.constellation.payment.PayConfig;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayForAuditActivityTest {

    /**
     * A fresh activity is built in setUp for every test.
     */
    private PayForAuditActivity activity;

    @Before
    public void setUp() {
        // The store is cleared before the activity is built, so purchases and products from one
        // test never reach the next.
        BillingClient.resetStore();
        activity = Robolectric.buildActivity(PayForAuditActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * The lookup relies on each dialog being added with its class name as tag. It waits until that
     * tag is present and then casts the fragment to the requested type.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        Screens.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * Back press brings up the pay dialog, and closing that dialog brings up the unlock dialog, so
     * the unlock dialog is only reached through the pay dialog.
     */
    private UnlockAdVideoDialog backToUnlockDialog() {
        activity.onBackPressed();
        PayForAuditDialog pay = shown(PayForAuditDialog.class);
        pay.getDialog().findViewById(R.id.dlg_pay_close).performClick();
        return shown(UnlockAdVideoDialog.class);
    }

    @Test
    public void recordedPurchaseIsAcknowledgedAndClosesThePaywall() {
        String product = PayConfig.getInstance().getProductId();
        // The purchase exists in the store before continue is pressed, so the activity finds it
        // instead of starting a new flow.
        BillingClient.recordPurchase(product, BillingClient.SkuType.SUBS);

        activity.findViewById(R.id.pay_for_audit_continue).performClick();

        // The test waits until the store marks the purchase acknowledged, which shows the activity
        // acknowledged it.
        Screens.idleUntil(() -> BillingClient.findPurchase(product).isAcknowledged());
        assertEquals(activity.getString(R.string.pay_008), ShadowToast.getTextOfLatestToast());
        // The activity is only expected to be finishing after one more second of looper time, not
        // immediately after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payDialogShowsTheSubscriptionTermsAndItsShineEndsWithIt() throws Exception {
        activity.onBackPressed();
        PayForAuditDialog pay = shown(PayForAuditDialog.class);
        TextView terms = pay.getDialog().findViewById(R.id.dlg_pay_subscript);
        // The terms text is filled after the dialog shows, so the test polls until it starts with
        // the expected sentence.
        Screens.idleUntil(() -> terms.getText().toString().startsWith("The subscription unlocks all horoscopes."));

        // shineAnimator is a static field read through reflection. It must be set while the pay
        // dialog is open and cleared once the dialog is closed.
        Field shine = PayForAuditDialog.class.getDeclaredField("shineAnimator");
        shine.setAccessible(true);
        assertNotNull(shine.get(null));
        pay.getDialog().findViewById(R.id.dlg_pay_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shine.get(null));
    }

    @Test
    public void unpaidContinueEndsBackOnTheOffer() {
        // The product is offered but not bought, so continue cannot find a purchase.
        BillingClient.addProduct(PayConfig.getInstance().getProductId(), BillingClient.SkuType.SUBS);

        activity.findViewById(R.id.pay_for_audit_continue).performClick();

        // Without a purchase the pay dialog stays open and the activity keeps running.
        assertTrue(shown(PayForAuditDialog.class).getDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void watchedAdClosesThePaywallAndAnUnwatchedOneDoesNot() {
        // By default the ad ends unwatched, so pressing watch must leave the activity open.
        backToUnlockDialog().getDialog().findViewById(R.id.dlg_unlock_ad_video_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Pending fragment transactions are flushed so the dialogs from the first round are
        // settled before the second round starts.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Only this round's ad counts as watched, and only then must the activity finish.
        RewardedVideoAd.setNextAdWatched(true);
        backToUnlockDialog().getDialog().findViewById(R.id.dlg_unlock_ad_video_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyAndAgreementOpenTheirTexts() {
        activity.findViewById(R.id.pay_for_audit_privacy_tv).performClick();
        // Each link starts an activity with a "url" extra pointing to a bundled asset text.
        assertEquals("file:///android_asset/user_privacy.txt", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        activity.findViewById(R.id.pay_for_audit_agreement_tv).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/user_subscript.txt", agreement.getStringExtra("url"));
        // The agreement screen also receives its title as a string resource id.
        assertEquals(R.string.setting_009, agreement.getIntExtra("title", 0));
    }
}
