package com.cloud.constellation.business.home.horoscopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.Screens;
import com.cloud.constellation.business.knowledge.KnowledgeChallengeActivity;
import com.cloud.constellation.business.setting.ChangeConstellationActivity;
import com.cloud.constellation.business.setting.SettingActivity;
import com.cloud.constellation.session.UserSession;
import com.cloud.constellation.utils.TimeFormatter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import plistserver.PlistServer;

@RunWith(RobolectricTestRunner.class)
public class HoroscopesActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlistServer server;

    /** Writes the plist of kind (00100, 00105, ...) for sign file number, with three texts. */
    static void serve(File root, String kind, int sign, String... texts) throws Exception {
        StringBuilder entries = new StringBuilder();
        for (String text : texts) {
            entries.append("<dict><key>text</key><string>").append(text).append("</string></dict>");
        }
        File file = new File(root, String.format("iphone/iscopes/3.3/horoscopes/gzplist/%s/%s/%02d.plist",
                TimeFormatter.formatDate(System.currentTimeMillis()), kind, sign));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict><key>horosigns</key>"
                + "<array><dict><key>horogroups</key><array><dict><key>horotypes</key><array><dict><key>horoscopes</key><array>"
                + entries + "</array></dict></array></dict></array></dict></array></dict></plist>").getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        File root = folder.getRoot();
        serve(root, "00100", 1, "-", "Aries: a bold day.", "-");
        serve(root, "00105", 1, "Aries yesterday", "Aries today", "Aries tomorrow");
        serve(root, "00701", 1, "-", "Aries: a month of change.", "-");
        serve(root, "00100", 2, "-", "Taurus: a calm day.", "-");
        serve(root, "00105", 2, "Taurus yesterday", "Taurus today", "Taurus tomorrow");
        server = new PlistServer(root, 0);
        server.useAsProxy();
        UserSession.getInstance().putInt("userHoroscopesId", 0);
    }

    @After
    public void tearDown() {
        server.stop();
        Screens.closeAll();
    }

    static void shows(Activity activity, String title, String text) {
        Screens.idleUntil(() -> title.equals(((TextView) activity.findViewById(R.id.horoscope_title)).getText().toString())
                && text.equals(((TextView) activity.findViewById(R.id.horoscope_date_range)).getText().toString()));
    }

    @Test
    public void showsTheSavedSignsHoroscopeAndFollowsTabsAndSigns() {
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        shows(activity, "Aries: a bold day.", "Aries yesterday");

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(4).performClick();
        shows(activity, "Aries: a month of change.", "");

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(2).performClick();
        ((ViewPager) activity.findViewById(R.id.horoscopes_head_page)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shows(activity, "Taurus: a calm day.", "Taurus tomorrow");
    }

    @Test
    public void serverErrorShowsItsTextAndLeavesTheScreenUsable() {
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        shows(activity, "Aries: a bold day.", "Aries yesterday");

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(3).performClick();
        Screens.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));

        ((ViewGroup) activity.findViewById(R.id.horoscopes_head_date)).getChildAt(1).performClick();
        shows(activity, "Aries: a bold day.", "Aries today");
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class).setup().get();
        int[] rows = {R.id.horoscopes_menu_knowledge, R.id.horoscopes_menu_change, R.id.horoscopes_menu_setting};
        Class<?>[] screens = {KnowledgeChallengeActivity.class, ChangeConstellationActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void changedConstellationComesBackToTheHomeOnTheNewSign() {
        ChangeConstellationActivity change = Robolectric.buildActivity(ChangeConstellationActivity.class,
                new Intent().putExtra("needGoHoroscopes", true)).setup().get();
        android.support.v7.widget.RecyclerView list = change.findViewById(R.id.change_constellation_recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        change.findViewById(R.id.change_constellation_next).performClick();
        Screens.idleUntil(change::isFinishing);
        Intent home;
        do {
            Screens.idleUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
            home = shadowOf(change).getNextStartedActivity();
        } while (!HoroscopesActivity.class.getName().equals(home.getComponent().getClassName()));

        HoroscopesActivity activity = Robolectric.buildActivity(HoroscopesActivity.class, home).setup().get();
        shows(activity, "Taurus: a calm day.", "Taurus yesterday");
        assertTrue(change.isFinishing());
    }
}
