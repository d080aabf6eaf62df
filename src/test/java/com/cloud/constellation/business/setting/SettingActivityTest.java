/*
 * Exercises the settings screen and the constellation picker through the intents they start and
 * the values they save. nextStarted waits on the main looper for a recorded start and then
 * consumes it, so successive calls return starts in the order they happened. The billing store is
 * reset before each test, because the pay row's intent depends on whether a purchase exists. The
 * picker tests read UserSession's "userHoroscopesId" before and after a confirm, and read icons by
 * the resource each drawable was created from.
 */
package com.cloud.constellation.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.cloud.constellation.R;
import com.cloud.constellation.Screens;
import com.cloud.constellation.business.common.TextDisplayActivity;
import com.cloud.constellation.business.pay.PayForAuditActivity;
import com.cloud.constellation.model.Constellation;
import com.cloud.constellation.session.UserSession;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        BillingClient.resetStore();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * peek waits without consuming, and the following get removes the start, so a second call
     * returns the next start.
     */
    static Intent nextStarted(Activity activity) {
        Screens.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTextsShareAndThePaywall() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_privacy).performClick();
        Intent privacy = nextStarted(activity);
        // Both text rows open TextDisplayActivity and differ only in the asset passed as "url".
        assertEquals(TextDisplayActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/user_privacy.txt", privacy.getStringExtra("url"));
        activity.findViewById(R.id.setting_protocol).performClick();
        assertEquals("file:///android_asset/user_protocol.txt", nextStarted(activity).getStringExtra("url"));

        activity.findViewById(R.id.setting_share).performClick();
        // Share starts a chooser, and the actual share intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.cloud.constellation",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.setting_pay).performClick();
        Intent unpaid = nextStarted(activity);
        assertEquals(PayForAuditActivity.class.getName(), unpaid.getComponent().getClassName());
        // The default here is true, so the assertion requires the extra to be present and false,
        // not just absent.
        assertFalse(unpaid.getBooleanExtra("autoCheck", true));
        // The default here is false, so an absent extra also passes; the paid case below is what
        // shows the value changes.
        assertFalse(unpaid.getBooleanExtra("paySucceed", false));

        // Once a subscription is recorded, the same row passes paySucceed as true, while autoCheck
        // stays false.
        BillingClient.recordPurchase("come.seefuture.week", BillingClient.SkuType.SUBS);
        activity.findViewById(R.id.setting_pay).performClick();
        Intent paid = nextStarted(activity);
        assertTrue(paid.getBooleanExtra("paySucceed", false));
        assertFalse(paid.getBooleanExtra("autoCheck", true));
    }

    @Test
    public void changeConstellationMovesTheHighlightAndSavesOnConfirm() {
        // The id is stored before the activity is built, so the picker starts with position 4
        // highlighted.
        UserSession.getInstance().putInt("userHoroscopesId", 4);
        ChangeConstellationActivity activity = Robolectric.buildActivity(ChangeConstellationActivity.class,
                new Intent().putExtra("needGoHoroscopes", true)).setup().get();
        RecyclerView list = activity.findViewById(R.id.change_constellation_recycler_view);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The expected icons come from the same list the adapter shows, compared by drawable
        // resource id.
        List<Constellation> signs = Constellation.createList(1);
        assertEquals(signs.get(4).getSelectedIcon(), iconOf(list, 4));
        assertEquals(signs.get(1).getNormalIcon(), iconOf(list, 1));

        // One click moves the highlight: position 1 takes the selected icon and position 4 returns
        // to its normal one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(signs.get(1).getSelectedIcon(), iconOf(list, 1));
        assertEquals(signs.get(4).getNormalIcon(), iconOf(list, 4));

        activity.findViewById(R.id.change_constellation_next).performClick();
        // Confirm writes the adapter position of the selected sign, here 1, into the session.
        assertEquals(1, UserSession.getInstance().getInt("userHoroscopesId", -1));
        // Starts are checked only after the activity finishes. The paywall is expected first and
        // the horoscopes home second, with needGoHoroscopes set to true in the launch intent.
        Screens.idleUntil(activity::isFinishing);
        assertEquals(PayForAuditActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        Intent home = nextStarted(activity);
        assertEquals("com.cloud.constellation.business.home.horoscopes.HoroscopesActivity", home.getComponent().getClassName());
    }

    @Test
    public void confirmWithNothingSelectedDoesNothing() {
        // The layout is built directly on a settings activity, so no sign is selected before the
        // click.
        UserSession.getInstance().putInt("userHoroscopesId", 9);
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        com.cloud.constellation.business.setting.layout.ChangeConstellationLayout layout =
                new com.cloud.constellation.business.setting.layout.ChangeConstellationLayout(activity);
        assertNull(layout.getSelectedConstellation());

        layout.findViewById(R.id.change_constellation_next).performClick();

        // Confirm with nothing selected leaves the stored id at 9.
        assertEquals(9, UserSession.getInstance().getInt("userHoroscopesId", -1));
    }

    /**
     * Robolectric records the resource each drawable was inflated from, which lets a test tell
     * selected and normal icons apart.
     */
    static int iconOf(RecyclerView list, int position) {
        ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.guide_constellation_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
