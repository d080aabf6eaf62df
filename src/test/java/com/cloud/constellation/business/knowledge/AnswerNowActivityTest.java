/*
 * Robolectric tests for the quiz screen, run on KnowledgeTestData questions with PrefsStore bound
 * to the test application. Helpers open level 1, click an option, and then run the looper past the
 * delay before the next question. Dialogs are found as fragments tagged with their class name.
 * Before a dialog button is clicked, the test sets whether the rewarded ad counts as watched.
 * Progress and remaining time are read back from the last_page and last_time prefs.
 */
package com.cloud.constellation.business.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.Screens;
import com.cloud.constellation.business.knowledge.dialog.RenewalDialog;
import com.cloud.constellation.business.knowledge.dialog.RewardDialog;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnswerNowActivityTest {

    @Before
    public void setUp() {
        // PrefsStore needs the application before any activity or test reads or writes prefs.
        PrefsStore.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets the ad flag so that a watched ad does not carry over into the next test.
        RewardedVideoAd.setNextAdWatched(false);
        Screens.closeAll();
    }

    private static ActivityController<AnswerNowActivity> open() {
        Intent intent = new Intent().putExtra("level", 1).putExtra("dataList", KnowledgeTestData.questions());
        return Robolectric.buildActivity(AnswerNowActivity.class, intent).setup();
    }

    private static String text(AnswerNowActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void answer(AnswerNowActivity activity, int option) {
        activity.findViewById(option).performClick();
        // 1100 ms outlasts the pause after an answer, so the screen has already moved on or opened
        // its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static <T extends Fragment> T shown(AnswerNowActivity activity, Class<T> type) {
        Screens.idleUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
            // A fragment that is still being removed counts as closed, so a dialog that is closing
            // cannot satisfy the wait.
            return fragment != null && fragment.isAdded() && !fragment.isRemoving();
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static void close(Fragment dialog, int button, boolean watchAd) {
        // Must be set before the click, because the button's ad flow reads it.
        RewardedVideoAd.setNextAdWatched(watchAd);
        ((android.support.v4.app.DialogFragment) dialog).getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightAnswersMoveOnAndWrongOnesNeedAWatchedAd() {
        AnswerNowActivity activity = open().get();
        assertEquals("1/10", text(activity, R.id.answer_now_order_tv));
        assertEquals("Q1", text(activity, R.id.answer_now_test_title_tv));

        // Option 2 is the right answer in the test data, and last_page records the question just
        // answered.
        answer(activity, R.id.answer_option2_tv);
        assertEquals("2/10", text(activity, R.id.answer_now_order_tv));
        assertEquals(1, PrefsStore.getInt("last_page"));

        answer(activity, R.id.answer_option1_tv);
        // A wrong answer opens the renewal dialog; with the ad not watched, the quiz stays at
        // 2/10.
        close(shown(activity, RenewalDialog.class), R.id.dialog_renewal_tryagain_btn, false);
        assertEquals("2/10", text(activity, R.id.answer_now_order_tv));
        // The question is shown again and the dialog opens again; with the ad watched, the quiz
        // moves on to 3/10.
        close(shown(activity, RenewalDialog.class), R.id.dialog_renewal_tryagain_btn, true);
        assertEquals("3/10", text(activity, R.id.answer_now_order_tv));
        // The third test question leaves its fourth option view hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.answer_option4_tv).getVisibility());

        // 21 seconds is more than the question's time, and running out opens the renewal dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(shown(activity, RenewalDialog.class).shown);
    }

    @Test
    public void fifthAndTenthQuestionsPayTheLevelCoinsForWatchedAds() {
        // last_page 3 opens the quiz at question 4.
        PrefsStore.putInt("last_page", 3);
        AnswerNowActivity activity = open().get();
        int coins = CoinConfig.getCurrentCoin();

        answer(activity, R.id.answer_option2_tv);
        answer(activity, R.id.answer_option2_tv);
        // Answering questions 4 and 5 opens the reward dialog after the fifth; a watched ad pays
        // half the level's coins. With level1 coin 2, that is 2 / 2 = 1.
        close(shown(activity, RewardDialog.class), R.id.dialog_get_reward_btn, true);
        assertEquals(coins + CoinConfig.getLevel1Coin() / 2, CoinConfig.getCurrentCoin());
        assertEquals("6/10", text(activity, R.id.answer_now_order_tv));

        // Questions 6 to 10, five answers.
        for (int i = 6; i <= 10; i++) {
            answer(activity, R.id.answer_option2_tv);
        }
        close(shown(activity, RewardDialog.class), R.id.dialog_get_reward_btn, true);
        // After the tenth answer the second half is paid, for a full level's coins in total; the
        // quiz records page 10 and finishes.
        assertEquals(coins + CoinConfig.getLevel1Coin(), CoinConfig.getCurrentCoin());
        assertEquals(10, PrefsStore.getInt("last_page"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeRunningOutWhileStoppedShowsTheDialogOnComingBack() {
        ActivityController<AnswerNowActivity> quiz = open();
        // Saving the state after stop matches what happens when the activity goes to the
        // background.
        quiz.pause().stop().saveInstanceState(new Bundle());
        // The time runs out while the screen is stopped, but the dialog must wait until the screen
        // is visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        quiz.restart().resume();
        assertTrue(shown(quiz.get(), RenewalDialog.class).getDialog().isShowing());
    }

    @Test
    public void leavingAndComingBackResumesTheQuestionAndTime() {
        ActivityController<AnswerNowActivity> first = open();
        answer(first.get(), R.id.answer_option2_tv);
        // Five seconds pass on the second question before the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        first.pause().stop().destroy();

        AnswerNowActivity again = open().get();
        assertEquals("2/10", text(again, R.id.answer_now_order_tv));
        assertEquals("Q2", text(again, R.id.answer_now_test_title_tv));
        // The remaining time comes back from last_time: a value of 15 shows "00:15". Below 20
        // means the time spent was kept.
        assertEquals(String.format("00:%02d", PrefsStore.getInt("last_time")), text(again, R.id.answer_now_time_tv));
        assertFalse(PrefsStore.getInt("last_time") >= 20);
    }

    @Test
    public void comingBackToAnUnansweredQuestionOffersNoRewardAndAnotherLevelGetsFullTime() {
        PrefsStore.putInt("last_page", 3);
        ActivityController<AnswerNowActivity> fourth = open();
        // Answering question 4 saves last_page 4, so the next screen opens at question 5.
        answer(fourth.get(), R.id.answer_option2_tv);
        fourth.pause().stop().destroy();

        ActivityController<AnswerNowActivity> fifth = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/10", text(fifth.get(), R.id.answer_now_order_tv));
        // Question 5 has not been answered yet, so no reward dialog appears.
        assertNull(fifth.get().getSupportFragmentManager().findFragmentByTag(RewardDialog.class.getName()));
        // 15 seconds are used up on level 1 before that screen is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        fifth.pause().stop().destroy();

        Intent level2 = new Intent().putExtra("level", 2).putExtra("dataList", KnowledgeTestData.questions());
        Robolectric.buildActivity(AnswerNowActivity.class, level2).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 seconds more than 10 seconds remain, so level 2 started from full time rather
        // than from level 1's remainder.
        assertTrue(PrefsStore.getInt("last_time") > 10);
    }
}
