/*
 * Robolectric tests for the horoscope home screen, run against a PlistServer that serves plists
 * written to a temporary folder. setUp writes files for Aries (01) and Taurus (02), starts the
 * server and saves sign id 0. Each test builds the home, then uses shows to wait until the title
 * and date-range views hold the expected texts. The tests cover tab and sign changes, a 404 toast,
 * menu rows, answers that arrive in either order, a sign changed from the menu, and a first start
 * that goes through Change constellation. serve, confirmSign and homeAfter are shared with
 * HomeExample.
 */
package com.cloud.constellation.business.home.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.Screens;
import com.cloud.constellation.business.knowledge.KnowledgeChallengeActivity;
import com.cloud.constellation.business.setting.ChangeConstellationActivity;
import com.cloud.constellation.business.setting.SettingActivity;
import com.cloud.constellation.model.ConstellationDetail;
import com.cloud.constellation.session.UserSession;
import com.cloud.constellation.utils.TimeFormatter;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import plistserver.PlistServer;

@RunWith(RobolectricTestRunner.class)
public class HoroscopesActivityTest {

    /**
     * Each test gets a fresh folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * answerFirst replaces this field, so tearDown stops whichever server is current.
     */
    private PlistServer server;

    /** Writes the plist of kind (00100, 00105, ...) for sign file number, with three texts. */
    static void serve(File root, String kind, int sign, String... texts) throws Exception {
        // Each text becomes one horoscope dict, in the order given.
        StringBuilder entries = new StringBuilder();
        for (String text : texts) {
            entries.append("<dict><key>text</key><string>").append(text).append("</string></dict>");
        }
        // The date folder comes from today's time, so the file matches what the app requests
        // today. %02d pads the sign: kind 00100 and sign 1 give .../<today>/00100/01.plist.
        File file = new File(root, String.format("iphone/iscopes/3.3/horoscopes/gzplist/%s/%s/%02d.plist",
                TimeFormatter.formatDate(System.currentTimeMillis()), kind, sign));
        // mkdirs creates every missing parent folder; its result is not checked.
        file.getParentFile().mkdirs();
        // The texts are inserted as they are, without XML escaping, so they must not contain
        // markup characters.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict><key>horosigns</key>"
                + "<array><dict><key>horogroups</key><array><dict><key>horotypes</key><array><dict><key>horoscopes</key><array>"
                + entries + "</array></dict></array></dict></array></dict></array></dict></plist>").getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        File root = folder.getRoot();
        // For the daily kind 00100 the middle text becomes the title. For 00105 the three texts
        // belong to date tabs 0, 1 and 2, and the home's first view shows the first one.
        serve(root, "00100", 1, "-", "Aries: a bold day.", "-");
        serve(root, "00105", 1, "Aries yesterday", "Aries today", "Aries tomorrow");
        // Only Aries has the 00701 month plist; nothing is written for the kind that tab 3
        // requests.
        serve(root, "00701", 1, "-", "Aries: a month of change.", "-");
        serve(root, "00100", 2, "-", "Taurus: a calm day.", "-");
        serve(root, "00105", 2, "Taurus yesterday", "Taurus today", "Taurus tomorrow");
        server = new PlistServer(root, 0);
        server.useAsProxy();
        // Sign id 0 opens the home on Aries, file 01; firstStartChoosesTheSign clears the session
        // to test the case where no sign is saved.
        UserSession.getInstance().putInt("userHoroscopesId", 0);
    }

    @After
    public void tearDown() {
        server.stop();
        Screens.closeAll();
    }

    static void shows(Activity activity, String title, String text) {
        // Both texts must match exactly, so a half-updated screen keeps the wait going until
        // idleUntil times out.
        Screens.idleUntil(() -> title.equals(((TextView) activity.findViewById(R.id.horoscope_title)).getText().toString())
                && text.equals(((TextView) activity.findViewById(R.id.horoscope_date_range)).getText().toString()));
    }

    @Test
    public void showsTheSavedSignsHoroscopeAndFollowsTabsAndSigns() {
        // No intent is passed, so the home starts from the sign saved in the session.
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        shows(activity, "Aries: a bold day.", "Aries yesterday");

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(4).performClick();
        // Tab 4 loads the 00701 month plist; its empty date range shows that this kind leaves the
        // view blank.
        shows(activity, "Aries: a month of change.", "");

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(2).performClick();
        ((ViewPager) activity.findViewById(R.id.horoscopes_head_page)).setCurrentItem(1);
        // Running the looper 600 ms ahead lets the delayed work of the page change finish before
        // the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Tab 2 picks the third 00105 text, so Taurus shows "Taurus tomorrow".
        shows(activity, "Taurus: a calm day.", "Taurus tomorrow");
    }

    @Test
    public void serverErrorShowsItsTextAndLeavesTheScreenUsable() {
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        shows(activity, "Aries: a bold day.", "Aries yesterday");

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(3).performClick();
        // The server has no file for tab 3's kind, so the toast carries the 404. String.valueOf
        // turns a missing toast into "null", which keeps the wait going.
        Screens.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(1).performClick();
        // Tab 1 still loads after the failure and shows the second 00105 text, "Aries today".
        shows(activity, "Aries: a bold day.", "Aries today");
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.horoscopes_menu_knowledge, R.id.horoscopes_menu_change, R.id.horoscopes_menu_setting};
        Class<?>[] screens = {KnowledgeChallengeActivity.class, ChangeConstellationActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent, so each pass sees only the one its own
            // click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Serves the plists of kind first; the others wait until its answer has reached the app. */
    private HoroscopesActivity answerFirst(String kind) throws Exception {
        // firstSent opens once the chosen kind has been answered; release lets the held requests
        // go on.
        CountDownLatch firstSent = new CountDownLatch(1), release = new CountDownLatch(1);
        // The server from setUp is stopped before the new one is created.
        server.stop();
        server = new PlistServer(folder.getRoot(), 0) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Any request whose path contains the kind, such as 00100, is answered at once on
                // the server's thread.
                if (exchange.getRequestURI().getPath().contains(kind)) {
                    super.handle(exchange);
                    firstSent.countDown();
                    return;
                }
                // The other requests wait on threads of their own, so handle returns at once and
                // does not block the server until release opens.
                new Thread(() -> {
                    try {
                        release.await();
                        super.handle(exchange);
                    } catch (Exception e) {
                        // The exception is wrapped only to leave the lambda; on this plain thread
                        // it ends only that thread.
                        throw new IllegalStateException(e);
                    }
                }).start();
            }
        };
        server.useAsProxy();
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        // Wait until the chosen kind's answer has been sent.
        Screens.idleUntil(() -> firstSent.getCount() == 0);
        long answered = System.currentTimeMillis();
        // Then run the looper for another 300 ms, so the app handles that answer before any other
        // arrives.
        Screens.idleUntil(() -> System.currentTimeMillis() - answered > 300);
        release.countDown();
        return activity;
    }

    @Test
    public void allThreeRatingsShowWhicheverPlistAnswersFirst() throws Exception {
        // Both orders are tried: the daily plist first, then the 00105 plist first.
        for (String first : new String[]{"00100", "00105"}) {
            HoroscopesActivity activity = answerFirst(first);
            shows(activity, "Aries: a bold day.", "Aries yesterday");
            // A rating below 1 means its value has not reached the bar yet; the wait lasts until
            // all three are set.
            Screens.idleUntil(() -> {
                for (int id : new int[]{R.id.horoscopes_head_rating_job, R.id.horoscopes_head_rating_health, R.id.horoscopes_head_rating_love}) {
                    if (((RatingBar) activity.findViewById(id)).getRating() < 1) {
                        return false;
                    }
                }
                return true;
            });
            ConstellationDetail scores = new ConstellationDetail();
            scores.setSynthesizeScore(1);
            scores.setJobScore(2);
            scores.setHealthScore(3);
            scores.setLoveScore(4);
            // updateInfo is called straight on the head layout to check which score goes to which
            // bar: job 2 and health 3.
            activity.headLayout.updateInfo(scores);
            assertEquals(2f, ((RatingBar) activity.findViewById(R.id.horoscopes_head_rating_job)).getRating(), 0f);
            assertEquals(3f, ((RatingBar) activity.findViewById(R.id.horoscopes_head_rating_health)).getRating(), 0f);
            // Called inside the loop because @After runs only once per test, and the next pass
            // builds another home.
            Screens.closeAll();
        }
    }

    /** Opens Change constellation with intent, picks the sign at position and confirms. */
    static ChangeConstellationActivity confirmSign(Intent intent, int position) {
        // The intent is passed on unchanged, so the screen receives whatever extras the caller
        // gave it.
        ChangeConstellationActivity change = Robolectric.buildActivity(ChangeConstellationActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView list = change.findViewById(R.id.change_constellation_recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be visible after setup.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        change.findViewById(R.id.change_constellation_next).performClick();
        // Confirming finishes the screen, possibly after asynchronous work, so the test waits for
        // it.
        Screens.idleUntil(change::isFinishing);
        return change;
    }

    /** Opens the home that the confirmed Change constellation started. */
    static HoroscopesActivity homeAfter(ChangeConstellationActivity change) {
        Intent home;
        // Pops started intents one at a time and skips any that are not the home; each pass first
        // waits until another intent has been recorded.
        do {
            Screens.idleUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
            home = shadowOf(change).getNextStartedActivity();
        } while (!HoroscopesActivity.class.getName().equals(home.getComponent().getClassName()));
        return Robolectric.buildActivity(HoroscopesActivity.class, home).setup().get();
    }

    @Test
    public void homeShowsTheSignChangedFromItsMenu() {
        ActivityController<HoroscopesActivity> home = Robolectric.buildActivity(HoroscopesActivity.class).setup();
        shows(home.get(), "Aries: a bold day.", "Aries yesterday");
        home.get().findViewById(R.id.horoscopes_menu_change).performClick();
        // Stopping the home imitates leaving it while Change constellation is in front.
        home.pause().stop();
        confirmSign(shadowOf(home.get()).getNextStartedActivity(), 1);

        // Coming back restarts and resumes the same home, which must pick up the new sign.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Position 1 is Taurus, file 02; its first 00105 text appears in the date range.
        shows(home.get(), "Taurus: a calm day.", "Taurus yesterday");
    }

    @Test
    public void firstStartChoosesTheSignThenComesToTheHome() {
        // Nulling the static instance drops the session that setUp wrote the sign into, so the
        // activity starts as on a first run.
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
        HoroscopesActivity launcher = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        // With no sign saved, the activity finishes at once and starts Change constellation.
        assertTrue(launcher.isFinishing());
        ChangeConstellationActivity change = confirmSign(shadowOf(launcher).getNextStartedActivity(), 1);
        shows(homeAfter(change), "Taurus: a calm day.", "Taurus yesterday");
    }
}
