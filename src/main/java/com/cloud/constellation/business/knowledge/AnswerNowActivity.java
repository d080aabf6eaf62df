/*
 * Runs one ten-question level of a timed quiz and keeps its progress in PrefsStore, so a reopened
 * screen resumes at the stored question. onCreate takes the level from saved state or the intent
 * and resets stored progress when it differs from current_level. It then runs initViews before
 * initData, which shows the question at last_page and then either reopens a pending dialog or
 * starts the countdown. A tapped option is compared with the question's right option. A match
 * cancels both timers and schedules the next step after one second; a miss opens the renewal
 * dialog.
 */
package com.cloud.constellation.business.knowledge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.helper.RewardedAdHelper;
import com.welnozo.openim.android.foundation.App;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.business.knowledge.dialog.RenewalDialog;
import com.cloud.constellation.business.knowledge.dialog.RewardDialog;
import com.cloud.constellation.widget.GradientVerticalTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.welnozo.openim.android.foundation.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerNowActivity extends AppBaseActivity {
    public static final String LAST_TIME_KEY = "last_time";
    public static final String CURRENT_LEVEL_KEY = "current_level";
    public static final String LAST_PAGE_KEY = "last_page";
    public static final String IS_WRONG_KEY = "is_wrong";
    public static final String IS_FIRST_KEY = "is_first";
    public static final String REFRESH_TIMES_KEY = "refresh_times";
    /**
     * Static and replaced in every onCreate, so it holds the helper of the most recently created
     * screen, with its callback bound to that instance.
     */
    public static RewardedAdHelper rewardedAd;
    /**
     * Half of the level's coins, paid once at the fifth question and once at the tenth; set in
     * initData.
     */
    int halfCoins;
    /**
     * Marks which dialog was last opened: 1 for the renewal dialog after a wrong answer, 2 for a
     * reward dialog.
     */
    int resultType;
    int totalCoins;
    QuestionItem currentQuestion;
    /**
     * Quiz level from 1 to 3; it selects the coin amount in initData and is compared with the
     * stored current_level in onCreate.
     */
    int level;
    GradientVerticalTextView timeView;
    TextView orderView;
    TextView titleView;
    TextView option1View;
    TextView option2View;
    TextView option3View;
    TextView option4View;
    List<QuestionItem> questions;
    Animation shakeAnimation;
    RewardDialog rewardDialog;
    RenewalDialog renewalDialog;
    private AdView adBanner;
    /**
     * Zero-based position in questions, mirrored to last_page whenever it advances.
     */
    int questionIndex;
    final int answerTimeLimit;
    final CountDownTimer questionTimer;
    CountDownTimer countdownTimer;

    {
        // The initializer runs at construction, before onCreate, so the resume timer below reads
        // last_time as stored for the previous session's level; onCreate swaps in a full 20 s
        // timer when the level changed.
        this.questionIndex = 0;
        // Seconds per question, matching the 20000 ms question timer and the default of 20 used
        // for last_time.
        this.answerTimeLimit = 20;
        this.questions = new ArrayList<QuestionItem>();
        this.level = 1;
        // full answer time for a freshly shown question
        this.questionTimer = new AnswerCountDownTimer(this, 20000L, 1000L);
        // continues from the remaining time saved for the current question
        this.countdownTimer = new AnswerCountDownTimer(this, PrefsStore.getInt("last_time", 20) * 1000, 1000L);
    }

    final void showWrongAnswer() {
        // Stored before the dialog opens so that, if the screen is recreated, initData sees
        // is_wrong and shows the renewal dialog again instead of a timer.
        PrefsStore.putBoolean("is_wrong", true);
        // Either timer may be running: the resume timer for the first question shown, the question
        // timer for later ones.
        if (this.questionTimer != null) {
            this.questionTimer.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        (this.renewalDialog = new RenewalDialog()).setOnDismissListener(new AnswerNowDismissListener(this));
        // 1 marks the renewal outcome for this dialog's dismissal.
        this.resultType = 1;
        this.renewalDialog.show();
    }

    private void initViews() {
        // Sizes a spacer view to the status bar height, because the status bar is set translucent
        // in onCreate and content would otherwise sit under it.
        final View statusView = this.findViewById(R.id.answer_now_status_view);
        final ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = this.getStatusBarHeight();
        statusView.setLayoutParams(layoutParams);
        this.adBanner = this.findViewById(R.id.answer_ad_banner);
        final AdRequest adRequest = new AdRequest.Builder().build();
        this.adBanner.loadAd(adRequest);
        this.orderView = this.findViewById(R.id.answer_now_order_tv);
        this.timeView = this.findViewById(R.id.answer_now_time_tv);
        this.titleView = this.findViewById(R.id.answer_now_test_title_tv);
        this.option1View = this.findViewById(R.id.answer_option1_tv);
        this.option2View = this.findViewById(R.id.answer_option2_tv);
        this.option3View = this.findViewById(R.id.answer_option3_tv);
        this.option4View = this.findViewById(R.id.answer_option4_tv);
        // The activity itself is the listener for the four options and the back button; those ids
        // are handled in onViewClicked.
        this.option1View.setOnClickListener(this);
        this.option2View.setOnClickListener(this);
        this.option3View.setOnClickListener(this);
        this.option4View.setOnClickListener(this);
        this.findViewById(R.id.answer_now_back_btn).setOnClickListener(this);
    }

    /**
     * Blocks a second tap once an answer is chosen; resetOptionStyles enables the options again
     * for the next question.
     */
    private void disableOptions() {
        this.option1View.setEnabled(false);
        this.option2View.setEnabled(false);
        this.option3View.setEnabled(false);
        this.option4View.setEnabled(false);
    }

    /**
     * When resuming at last_page 4, the fifth question, after it was answered (is_reward), the
     * mid-level reward is offered instead of a timer, matching onCorrectAnswer at that index.
     */
    private void startTimer() {
        if (PrefsStore.getInt("last_page", 1) == 4 && PrefsStore.getBoolean("is_reward")) {
            (this.rewardDialog = new RewardDialog()).setRewardAmount(this.halfCoins);
            this.rewardDialog.setOnDismissListener(new AnswerNowDismissListener(this));
            this.resultType = 2;
            this.rewardDialog.show();
        } else {
            // The label is zero-padded: a stored 7 shows "00:07". A negative value leaves the
            // label unchanged, but the timer still starts.
            final int time = PrefsStore.getInt("last_time", 20);
            if (time == 0) {
                this.timeView.setText("00:00");
            } else if (time > 0) {
                this.timeView.setText(String.format("00:%02d", time));
            }
            // This timer's length was fixed when it was built, in the initializer or in onCreate,
            // so the value read above only affects the label.
            this.countdownTimer.start();
        }
    }

    private void initData() {
        // The question list comes from the launching intent under "dataList"; it must hold more
        // entries than the stored last_page, or get below fails.
        this.questions = (List<QuestionItem>) this.getIntent().getSerializableExtra("dataList");
        // Resumes at the stored page: last_page 3 shows "4/10" and loads questions.get(3).
        this.questionIndex = PrefsStore.getInt("last_page", 0);
        this.orderView.setText(String.format("%d/10", this.questionIndex + 1));
        // Start and end colors are the same, so the gradient label renders as one solid color.
        this.timeView.startColor = Color.parseColor("#844A3A");
        this.timeView.endColor = Color.parseColor("#844A3A");
        this.currentQuestion = this.questions.get(this.questionIndex);
        this.titleView.setText(this.currentQuestion.getmAnswerTitle());
        this.option1View.setText(this.currentQuestion.getmOption1());
        this.option2View.setText(this.currentQuestion.getmOption2());
        this.option3View.setText(this.currentQuestion.getmOption3());
        this.option4View.setText(this.currentQuestion.getmOption4());

        // Reward is the level's configured coins, and halfCoins is half of that with integer
        // division: 25 coins gives 12. A level outside 1 to 3 leaves both at 0.
        if (this.level == 1) {
            this.totalCoins = CoinConfig.getLevel1Coin();
            this.halfCoins = CoinConfig.getLevel1Coin() / 2;
        } else if (this.level == 2) {
            this.totalCoins = CoinConfig.getLevel2Coin();
            this.halfCoins = CoinConfig.getLevel2Coin() / 2;
        } else if (this.level == 3) {
            this.totalCoins = CoinConfig.getLevel3Coin();
            this.halfCoins = CoinConfig.getLevel3Coin() / 2;
        }
        // An option whose text is null or empty is hidden with GONE, so a question with fewer than
        // four choices shows only the filled ones.
        if (this.currentQuestion.getmOption1() != null && !this.currentQuestion.getmOption1().isEmpty()) {
            this.option1View.setText(this.currentQuestion.getmOption1());
            this.option1View.setVisibility(View.VISIBLE);
        } else {
            this.option1View.setVisibility(View.GONE);
        }
        if (this.currentQuestion.getmOption2() != null && !this.currentQuestion.getmOption2().isEmpty()) {
            this.option2View.setText(this.currentQuestion.getmOption2());
            this.option2View.setVisibility(View.VISIBLE);
        } else {
            this.option2View.setVisibility(View.GONE);
        }
        if (this.currentQuestion.getmOption3() != null && !this.currentQuestion.getmOption3().isEmpty()) {
            this.option3View.setText(this.currentQuestion.getmOption3());
            this.option3View.setVisibility(View.VISIBLE);
        } else {
            this.option3View.setVisibility(View.GONE);
        }
        if (this.currentQuestion.getmOption4() != null && !this.currentQuestion.getmOption4().isEmpty()) {
            this.option4View.setText(this.currentQuestion.getmOption4());
            this.option4View.setVisibility(View.VISIBLE);
        } else {
            this.option4View.setVisibility(View.GONE);
        }
        // A wrong answer left pending from the last session takes priority over both the reward
        // check and the timer in startTimer.
        if (PrefsStore.getBoolean("is_wrong")) {
            (this.renewalDialog = new RenewalDialog()).setOnDismissListener(new AnswerNowDismissListener(this));
            this.resultType = 1;
            this.renewalDialog.show();
        } else {
            this.startTimer();
        }
    }

    final void onCorrectAnswer() {
        // Clears the pending wrong-answer flag so a reopened screen does not show the renewal
        // dialog.
        PrefsStore.putBoolean("is_wrong", false);
        if (this.questionTimer != null) {
            this.questionTimer.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        // Index 4 is the fifth question (the half-way reward) and index 9 is the tenth (the final
        // reward). Both award halfCoins, so the two together pay the level's total. Any other
        // index moves straight on.
        if (this.questionIndex == 4) {
            // Stored only at the fifth question, so startTimer can reopen this reward dialog if
            // the screen is recreated before the player moves on; advanceToNextQuestion clears it.
            PrefsStore.putBoolean("is_reward", true);
            (this.rewardDialog = new RewardDialog()).setRewardAmount(this.halfCoins);
            this.rewardDialog.setOnDismissListener(new AnswerNowDismissListener(this));
            this.resultType = 2;
            this.rewardDialog.show();
        } else if (this.questionIndex == 9) {
            (this.rewardDialog = new RewardDialog()).setRewardAmount(this.halfCoins);
            this.rewardDialog.setOnDismissListener(new AnswerNowDismissListener(this));
            this.resultType = 2;
            this.rewardDialog.show();
        } else {
            this.advanceToNextQuestion();
        }
    }

    private void showQuestion() {
        this.orderView.setText(String.format("%d/10", this.questionIndex + 1));
        // Not zero-padded, but with the limit of 20 it shows "00:20".
        this.timeView.setText(String.format("00:%d", this.answerTimeLimit));
        this.timeView.startColor = Color.parseColor("#844A3A");
        this.timeView.endColor = Color.parseColor("#844A3A");
        this.currentQuestion = this.questions.get(this.questionIndex);
        this.titleView.setText(this.currentQuestion.getmAnswerTitle());
        if (this.currentQuestion.getmOption1() != null && !this.currentQuestion.getmOption1().isEmpty()) {
            this.option1View.setText(this.currentQuestion.getmOption1());
            this.option1View.setVisibility(View.VISIBLE);
        } else {
            this.option1View.setVisibility(View.GONE);
        }
        if (this.currentQuestion.getmOption2() != null && !this.currentQuestion.getmOption2().isEmpty()) {
            this.option2View.setText(this.currentQuestion.getmOption2());
            this.option2View.setVisibility(View.VISIBLE);
        } else {
            this.option2View.setVisibility(View.GONE);
        }
        if (this.currentQuestion.getmOption3() != null && !this.currentQuestion.getmOption3().isEmpty()) {
            this.option3View.setText(this.currentQuestion.getmOption3());
            this.option3View.setVisibility(View.VISIBLE);
        } else {
            this.option3View.setVisibility(View.GONE);
        }
        if (this.currentQuestion.getmOption4() != null && !this.currentQuestion.getmOption4().isEmpty()) {
            this.option4View.setText(this.currentQuestion.getmOption4());
            this.option4View.setVisibility(View.VISIBLE);
        } else {
            this.option4View.setVisibility(View.GONE);
        }

        // From here on only the question timer runs; the resume timer is meant solely for the
        // question shown on entry.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        // Starts a fresh 20 s count for each new question, unlike the resume timer, which
        // continues from the saved remainder.
        this.questionTimer.start();
        if (this.shakeAnimation != null) {
            this.shakeAnimation.cancel();
        }
    }

    /**
     * Undoes what onViewClicked did to the tapped option (white text, right or wrong background)
     * and re-enables all four options.
     */
    private void resetOptionStyles() {
        this.option1View.setEnabled(true);
        this.option1View.setTextColor(Color.parseColor("#DE7830"));
        this.option1View.setBackground(this.getResources().getDrawable(R.drawable.shape_border_gradient_8_normal));
        this.option2View.setEnabled(true);
        this.option2View.setTextColor(Color.parseColor("#DE7830"));
        this.option2View.setBackground(this.getResources().getDrawable(R.drawable.shape_border_gradient_8_normal));
        this.option3View.setEnabled(true);
        this.option3View.setTextColor(Color.parseColor("#DE7830"));
        this.option3View.setBackground(this.getResources().getDrawable(R.drawable.shape_border_gradient_8_normal));
        this.option4View.setEnabled(true);
        this.option4View.setTextColor(Color.parseColor("#DE7830"));
        this.option4View.setBackground(this.getResources().getDrawable(R.drawable.shape_border_gradient_8_normal));
    }

    final void advanceToNextQuestion() {
        // Leaving the fifth question clears the reward flag so startTimer will not reopen the
        // reward dialog later.
        PrefsStore.putBoolean("is_reward", false);
        // Pre-increment stores the new index: moving on from index 4 stores last_page 5, so a
        // restart resumes at the sixth question.
        PrefsStore.putInt("last_page", ++this.questionIndex);
        // showQuestion loads the new content and restarts the timer before the option styles are
        // reset.
        this.showQuestion();
        this.resetOptionStyles();
    }

    /**
     * Sways the view 10 px left and right. With 250 ms per run, 5 repeats (6 runs) and reverse
     * mode, it lasts about 1.5 s.
     */
    public void shakeView(final View view) {
        (this.shakeAnimation = new TranslateAnimation(-10.0f, 10.0f, 0.0f, 0.0f)).setDuration(250L);
        this.shakeAnimation.setRepeatCount(5);
        this.shakeAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(this.shakeAnimation);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_answer_now);
        this.setTransitionAnimFlags(false, false);
        this.setTranslucentStatusBar(true);
        this.setStatusBarDarkMode(true);
        // Initializes mobile ads with the application id read under the ads metadata key.
        MobileAds.initialize(this, StatusBarUtils.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
        AnswerNowActivity.rewardedAd = new RewardedAdHelper(App.getInstance());
        // The result callback receives this instance so rewarded-ad outcomes can act on this
        // screen.
        AnswerNowActivity.rewardedAd.setCallback(new AnswerNowResultCallback(this));
        // A level restored from saved state wins over the intent extra; both default to 1.
        if (savedInstanceState != null) {
            this.level = savedInstanceState.getInt("level", 1);
        } else {
            this.level = this.getIntent().getIntExtra("level", 1);
        }
        // Switching to another level discards the stored page and time. The initializer's resume
        // timer, built from the old level's last_time, is replaced with a full 20 s timer.
        if (this.level != PrefsStore.getInt("current_level", 1)) {
            PrefsStore.putInt("current_level", this.level);
            PrefsStore.putInt("last_page", 0);
            PrefsStore.putInt("last_time", 20);
            this.countdownTimer = new AnswerCountDownTimer(this, 20000L, 1000L);
        } else {
            PrefsStore.putInt("current_level", this.level);
        }
        // initViews must run first, because initData writes into the views it looks up.
        this.initViews();
        this.initData();
    }

    @Override
    public void onDestroy() {
        // Cancels both timers and the shake, so no tick or animation reaches the views after the
        // screen is gone, and then releases the rewarded-ad helper.
        if (this.questionTimer != null) {
            this.questionTimer.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        if (this.shakeAnimation != null) {
            this.shakeAnimation.cancel();
        }
        AnswerNowActivity.rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Forwards pause and resume to the rewarded-ad helper so it follows this screen's
        // lifecycle.
        AnswerNowActivity.rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        AnswerNowActivity.rewardedAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the level is saved here; the question index and remaining time already live in
        // PrefsStore.
        outState.putInt("level", this.level);
    }

    @Override
    protected void onViewClicked(final View v) {
        super.onViewClicked(v);
        if (v.getId() == R.id.answer_now_back_btn) {
            this.finish();
        } else {
            // Looks up the view by the clicked id, which yields the tapped option itself.
            final TextView optionTextView = this.findViewById(v.getId());
            optionTextView.setTextColor(Color.parseColor("#FFFFFF"));
            // Maps the right-option text "1", "2" or "3" to that option's id; any other text, "4"
            // included, maps to option 4.
            final int rightOptionId = this.currentQuestion.getmRightOption().equals("1") ? R.id.answer_option1_tv : (this.currentQuestion.getmRightOption().equals("2") ? R.id.answer_option2_tv : (this.currentQuestion.getmRightOption().equals("3") ? R.id.answer_option3_tv : R.id.answer_option4_tv));
            if (v.getId() == rightOptionId) {
                // Disables all options before marking the tapped one green, so the one-second
                // delay cannot take a second tap.
                this.disableOptions();
                optionTextView.setBackground(this.getResources().getDrawable(R.drawable.shape_border_gradient_8_right));
                if (this.questionTimer != null) {
                    this.questionTimer.cancel();
                }
                if (this.countdownTimer != null) {
                    this.countdownTimer.cancel();
                }
                // The Handler is bound to the main thread's looper, so the runnable runs there one
                // second later, after the right-answer styling has been on screen.
                new Handler().postDelayed(new ShowNextQuestionRunnable(this), 1000L);
            } else {
                this.disableOptions();
                // Marks the tapped option red before showWrongAnswer opens the renewal dialog.
                optionTextView.setBackground(this.getResources().getDrawable(R.drawable.shape_border_gradient_8_wrong));
                this.showWrongAnswer();
            }
        }
    }
}
