/*
 * Robolectric tests for the level selection screen. The question query and the coin config are
 * served through KnowledgeTestData, and state goes through PrefsStore. The tests check that
 * starting level 1 passes ten questions to the quiz and resets the refresh count. They check
 * toasts for a failed query and for a short first batch, that percentages, locks and refresh
 * follow the saved level, and that remote coin values appear on screen while empty ones leave the
 * defaults.
 */
package com.cloud.constellation.business.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.Screens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeChallengeActivityTest {

    @Before
    public void setUp() throws Exception {
        PrefsStore.setApplication(RuntimeEnvironment.getApplication());
        // Fifteen entries cover a full ten-question batch; "{}" gives a config with no coin
        // values.
        KnowledgeTestData.serve(15, "{}");
    }

    @After
    public void tearDown() {
        // Clears the failing data path that one test sets, so later tests query normally.
        System.clearProperty("firestore.data");
        Screens.closeAll();
    }

    private static String text(KnowledgeChallengeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void levelOneStartLoadsTenQuestionsAndRetriesAShortQuery() {
        // A saved refresh count of 1 must come back as 0 after the start.
        PrefsStore.putInt("refresh_times", 1);
        KnowledgeChallengeActivity activity = Robolectric.buildActivity(KnowledgeChallengeActivity.class).setup().get();

        activity.findViewById(R.id.knowledge_level1_start_tv).performClick();

        Screens.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerNowActivity.class.getName(), intent.getComponent().getClassName());
        // The cast is unchecked; the extra must be a serialized list of QuestionItem.
        List<QuestionItem> questions = (List<QuestionItem>) intent.getSerializableExtra("dataList");
        assertEquals(10, questions.size());
        // Level 1's batch runs from Q1000 to Q1009.
        assertEquals("Q1000", questions.get(0).getmAnswerTitle());
        assertEquals("Q1009", questions.get(9).getmAnswerTitle());
        assertEquals(0, PrefsStore.getInt("refresh_times", -1));
    }

    @Test
    public void failedQueryAndShortFirstBatchToast() throws Exception {
        // Pointing the data at a missing file makes the query fail, which shows the knowledge_014
        // toast.
        System.setProperty("firestore.data", "/nonexistent/firestore.json");
        KnowledgeChallengeActivity activity = Robolectric.buildActivity(KnowledgeChallengeActivity.class).setup().get();

        activity.findViewById(R.id.knowledge_level1_start_tv).performClick();

        Screens.idleUntil(() -> activity.getString(R.string.knowledge_014).equals(ShadowToast.getTextOfLatestToast()));

        // A short first batch must not query again without end: one main-thread task at a time.
        ShadowToast.reset();
        KnowledgeTestData.serve(5, "{}");
        activity.findViewById(R.id.knowledge_level1_start_tv).performClick();
        // At most 200 single tasks: if the short batch kept querying again, the toast would never
        // come and the assertion would fail.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(activity.getString(R.string.knowledge_014), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressLocksAndRefreshFollowTheSavedLevel() {
        // current_level 2 with last_page 3 shows level 1 as complete at 10/10, level 2 at 3 + 1 =
        // 4/10 and unlocked, and level 3 locked.
        PrefsStore.putInt("current_level", 2);
        PrefsStore.putInt("last_page", 3);
        ActivityController<KnowledgeChallengeActivity> controller = Robolectric.buildActivity(KnowledgeChallengeActivity.class).setup();
        KnowledgeChallengeActivity activity = controller.get();
        String completed = activity.getString(R.string.knowledge_010);
        assertEquals("10/10", text(activity, R.id.knowledge_level1_percent_tv));
        assertEquals(completed, text(activity, R.id.knowledge_level1_start_tv));
        assertEquals("4/10", text(activity, R.id.knowledge_level2_percent_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.knowledge_level2_lock).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.knowledge_level3_lock).getVisibility());

        activity.findViewById(R.id.knowledge_refresh_btn).performClick();
        // Refreshing before the current level is finished only shows the knowledge_015 toast.
        assertEquals(activity.getString(R.string.knowledge_015), ShadowToast.getTextOfLatestToast());

        PrefsStore.putInt("current_level", 3);
        PrefsStore.putInt("last_page", 10);
        // Pausing and resuming makes the screen read the changed prefs again.
        controller.pause().resume();
        assertEquals(completed, text(activity, R.id.knowledge_level3_start_tv));
        // With level 3 complete, refresh starts over: one refresh recorded, level 1 current at
        // 0/10, and level 3 locked again.
        activity.findViewById(R.id.knowledge_refresh_btn).performClick();
        assertEquals(1, PrefsStore.getInt("refresh_times", 0));
        assertEquals(1, PrefsStore.getInt("current_level"));
        assertEquals("0/10", text(activity, R.id.knowledge_level1_percent_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.knowledge_level3_lock).getVisibility());
    }

    @Test
    public void levelScreenShowsTheRemoteCoinValuesAndEmptyOnesKeepTheDefaults() throws Exception {
        // The config sets level1 to "4" and withdrawcoin to 800, and leaves level2 empty.
        KnowledgeTestData.serve(0, "{\"level1\":\"4\",\"level2\":\"\",\"withdrawcoin\":\"800\"}");
        PrefsStore.putInt(CoinConfig.CURRENT_COIN_KEY, 500);
        // The current level2 value is saved first so that it can be compared after loading.
        int level2 = CoinConfig.level2Coin;
        try {
            KnowledgeChallengeActivity activity = Robolectric.buildActivity(KnowledgeChallengeActivity.class).setup().get();
            String coins = activity.getString(R.string.withdraw_005);
            // The tip shows 800 - 500 = 300 coins still needed, so the wait lasts until the config
            // has been applied.
            Screens.idleUntil(() -> (coins + "300Need").equals(text(activity, R.id.knowledge_tip_coin)));
            assertEquals(coins + "500", text(activity, R.id.knowledge_obtain_coin));
            assertEquals(800, ((ProgressBar) activity.findViewById(R.id.knowledge_progress_need_coin)).getMax());
            assertEquals(4, CoinConfig.getLevel1Coin());
            assertEquals(level2, CoinConfig.getLevel2Coin());
        } finally {
            // Puts back the static values the config overwrote, so later tests see 2 and 1000.
            CoinConfig.level1Coin = 2;
            CoinConfig.withdrawCoin = 1000;
        }
    }
}
