/*
 * Shows the three quiz levels with each one's progress, plus the coin progress toward a
 * withdrawal. All of it is rebuilt from PrefsStore and CoinConfig on each onResume, so returning
 * from a quiz updates the rows. A level counts as finished when its start label reads the
 * knowledge_010 string; both the start taps and the refresh button test for that text. Starting a
 * level loads ten questions from Firestore and hands the result to ChallengeQueryCompleteListener.
 * Refreshing after all three levels are done moves the query to the next ten questions and resets
 * the stored progress.
 */
package com.cloud.constellation.business.knowledge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.helper.RewardedAdHelper;
import com.welnozo.openim.android.foundation.App;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.widget.GradientVerticalTextView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;
import com.welnozo.openim.android.foundation.widget.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import common.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeChallengeActivity extends AppBaseActivity {
    /**
     * Set by the start tap just before loadQuestions, which builds the collection name from it,
     * e.g. 2 gives "Question-level2".
     */
    int selectedLevel;
    ProgressBar progressBar;
    TextView level1PercentView;
    TextView level2PercentView;
    TextView level3PercentView;
    TextView level1StartView;
    TextView level2StartView;
    TextView level3StartView;
    RewardedAdHelper rewardedAd;
    List<QuestionItem> questionList;

    {
        this.questionList = new ArrayList<QuestionItem>();
    }

    /**
     * Registers the activity as click listener for back, withdraw, the three start labels and
     * refresh; all are dispatched in onViewClicked by view id.
     */
    public void initViews() {
        final View statusView = this.findViewById(R.id.knowledge_status_view);
        final ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = this.getStatusBarHeight();
        statusView.setLayoutParams(layoutParams);
        this.findViewById(R.id.knowledge_back_btn).setOnClickListener(this);
        this.findViewById(R.id.knowledge_bedeck_text1).setOnClickListener(this);
        this.level1StartView = this.findViewById(R.id.knowledge_level1_start_tv);
        this.level2StartView = this.findViewById(R.id.knowledge_level2_start_tv);
        this.level3StartView = this.findViewById(R.id.knowledge_level3_start_tv);
        this.level1StartView.setOnClickListener(this);
        this.level2StartView.setOnClickListener(this);
        this.level3StartView.setOnClickListener(this);
        this.level1PercentView = this.findViewById(R.id.knowledge_level1_percent_tv);
        this.level2PercentView = this.findViewById(R.id.knowledge_level2_percent_tv);
        this.level3PercentView = this.findViewById(R.id.knowledge_level3_percent_tv);
        this.findViewById(R.id.knowledge_refresh_btn).setOnClickListener(this);
    }

    public void loadQuestions() {
        // The loading dialog is passed to the completion listener along with this screen.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show();
        // Each refresh shifts the window by 10 orders: refresh_times 0 starts at order 1000, 2
        // starts at 1020; up to ten documents are taken in ascending order.
        final int times = PrefsStore.getInt("refresh_times", 0);
        FirebaseFirestore.getInstance().collection(String.format("Question-level%d", this.selectedLevel)).orderBy("order", Query.Direction.ASCENDING).whereGreaterThanOrEqualTo("order", times * 10 + 1000).limit(10L).get().addOnCompleteListener(new ChallengeQueryCompleteListener(this, loadingDialog));
    }

    public void resetProgress() {
        // Returns the stored quiz state to level 1, page 0 and 15 seconds remaining, and clears
        // any pending wrong answer.
        PrefsStore.putInt("current_level", 1);
        PrefsStore.putInt("last_page", 0);
        PrefsStore.putInt("last_time", 15);
        PrefsStore.putBoolean("is_wrong", false);
        this.level1PercentView.setText("0/10");
        this.level2PercentView.setText("0/10");
        this.level3PercentView.setText("0/10");
        this.level1StartView.setVisibility(View.VISIBLE);
        this.level2StartView.setVisibility(View.GONE);
        this.level3StartView.setVisibility(View.GONE);
        // All labels go back to the knowledge_007 string, so the finished checks in onViewClicked
        // treat every level as not done; levels 2 and 3 are hidden and locked again.
        this.level1StartView.setText(this.getResources().getString(R.string.knowledge_007));
        this.level2StartView.setText(this.getResources().getString(R.string.knowledge_007));
        this.level3StartView.setText(this.getResources().getString(R.string.knowledge_007));
        this.findViewById(R.id.knowledge_level2_lock).setVisibility(View.VISIBLE);
        this.findViewById(R.id.knowledge_level3_lock).setVisibility(View.VISIBLE);
    }

    public void refreshLevelState() {
        this.progressBar = this.findViewById(R.id.knowledge_progress_need_coin);
        // The bar's maximum is the withdrawal target and its fill is the coins earned so far; both
        // come from CoinConfig.
        this.progressBar.setMax(CoinConfig.getWithdrawCoin());
        this.progressBar.setSecondaryProgress(CoinConfig.getCoinProgress());
        this.progressBar.setProgress(CoinConfig.getCoinProgress());
        final TextView coinTipView = this.findViewById(R.id.knowledge_tip_coin);
        final GradientVerticalTextView coinView = this.findViewById(R.id.knowledge_obtain_coin);
        coinView.setText(String.format("%s%d", this.getResources().getString(R.string.withdraw_005), CoinConfig.getCoinProgress()));
        // The tip shows the coins still needed: a target of 1000 with 300 earned shows 700.
        coinTipView.setText(String.format("%s%dNeed", this.getResources().getString(R.string.withdraw_005), CoinConfig.getWithdrawCoin() - CoinConfig.getCoinProgress()));
        coinView.startColor = Color.parseColor("#FAE69C");
        coinView.endColor = Color.parseColor("#DE772A");
        // Posted so the tip is placed on a later pass of the UI thread, once the bar normally has
        // its size.
        this.progressBar.post(new MarqueeTipPositioner(this, coinTipView));
        // last_page reaches 10 only after advancing past the tenth question, which marks the
        // current level done. Otherwise the row shows the next question, e.g. last_page 3 shows
        // "4/10". Levels below current_level are shown as complete and unlocked. A current_level
        // outside 1 to 3 changes none of the rows.
        if (PrefsStore.getInt("current_level") == 1) {
            if (PrefsStore.getInt("last_page") == 10) {
                this.level1PercentView.setText("10/10");
                this.level1StartView.setText(this.getResources().getString(R.string.knowledge_010));
                this.level2StartView.setVisibility(View.VISIBLE);
                this.findViewById(R.id.knowledge_level2_lock).setVisibility(View.GONE);
            } else {
                this.level1PercentView.setText(String.format("%d/10", PrefsStore.getInt("last_page") + 1));
            }
        } else if (PrefsStore.getInt("current_level") == 2) {
            this.level2StartView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.knowledge_level2_lock).setVisibility(View.GONE);
            this.level1PercentView.setText("10/10");
            this.level1StartView.setText(this.getResources().getString(R.string.knowledge_010));
            if (PrefsStore.getInt("last_page") == 10) {
                this.level2PercentView.setText("10/10");
                this.level2StartView.setText(this.getResources().getString(R.string.knowledge_010));
                this.level3StartView.setVisibility(View.VISIBLE);
                this.findViewById(R.id.knowledge_level3_lock).setVisibility(View.GONE);
            } else {
                this.level2PercentView.setText(String.format("%d/10", PrefsStore.getInt("last_page") + 1));
            }
        } else if (PrefsStore.getInt("current_level") == 3) {
            this.level2StartView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.knowledge_level2_lock).setVisibility(View.GONE);
            this.level3StartView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.knowledge_level3_lock).setVisibility(View.GONE);
            this.level1PercentView.setText("10/10");
            this.level2PercentView.setText("10/10");
            this.level1StartView.setText(this.getResources().getString(R.string.knowledge_010));
            this.level2StartView.setText(this.getResources().getString(R.string.knowledge_010));
            if (PrefsStore.getInt("last_page") == 10) {
                this.level3PercentView.setText("10/10");
                this.level3StartView.setText(this.getResources().getString(R.string.knowledge_010));
            } else {
                this.level3PercentView.setText(String.format("%d/10", PrefsStore.getInt("last_page") + 1));
            }
        }
    }

    @Override
    protected void onViewClicked(final View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.knowledge_back_btn: {
                this.finish();
                break;
            }
            case R.id.knowledge_bedeck_text1: {
                // Opens the withdraw screen by its class name through the activity stack manager.
                ActivityStackManager.getInstance().startActivity("com.cloud.constellation.business.knowledge.Withdraw");
                break;
            }
            case R.id.knowledge_level1_start_tv: {
                // Records an analytics event, then loads questions only if the level's label is
                // not the finished text; tapping a finished level does nothing more.
                TCAgent.onEvent(this, "level1");
                this.selectedLevel = 1;
                if (!this.level1StartView.getText().equals(this.getResources().getString(R.string.knowledge_010))) {
                    this.loadQuestions();
                    break;
                }
                break;
            }
            case R.id.knowledge_level2_start_tv: {
                TCAgent.onEvent(this, "level2");
                this.selectedLevel = 2;
                if (!this.level2StartView.getText().equals(this.getResources().getString(R.string.knowledge_010))) {
                    this.loadQuestions();
                    break;
                }
                break;
            }
            case R.id.knowledge_level3_start_tv: {
                TCAgent.onEvent(this, "level3");
                this.selectedLevel = 3;
                if (!this.level3StartView.getText().equals(this.getResources().getString(R.string.knowledge_010))) {
                    this.loadQuestions();
                    break;
                }
                break;
            }
            case R.id.knowledge_refresh_btn: {
                TCAgent.onEvent(this, "refresh");
                // a new question batch is only allowed once all three levels are finished
                if (this.level3StartView.getText().equals(this.getResources().getString(R.string.knowledge_010)) && this.level2StartView.getText().equals(this.getResources().getString(R.string.knowledge_010)) && this.level1StartView.getText().equals(this.getResources().getString(R.string.knowledge_010))) {
                    // Bumping refresh_times moves the next query to the following ten orders: from
                    // 0 to 1 it starts at 1010 instead of 1000.
                    PrefsStore.putInt("refresh_times", PrefsStore.getInt("refresh_times", 0) + 1);
                    this.resetProgress();
                    break;
                } else {
                    // Shown when any level's label is not yet the finished text.
                    ToastUtils.show(this.getResources().getString(R.string.knowledge_015));
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_knowledge_challenge);
        this.setTransitionAnimFlags(false, false);
        this.setTranslucentStatusBar(true);
        this.setStatusBarDarkMode(true);
        this.rewardedAd = new RewardedAdHelper(App.getInstance());
        // The rewarded ad starts loading as the screen opens, and the callback is bound to this
        // instance.
        this.rewardedAd.load();
        this.rewardedAd.setCallback(new StartAnswerNowCallback(this));
        this.initViews();
        // Coin settings are loaded here; refreshLevelState reads them on every resume.
        CoinConfig.loadCoinConfig();
    }

    @Override
    public void onDestroy() {
        LogUtil.log("onDestory------");
        // Releases the rewarded-ad helper; onPause and onResume forward the lifecycle to it the
        // same way.
        this.rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.rewardedAd.resume(this);
        super.onResume();
        // Runs after every return to this screen, e.g. back from a quiz, so the level rows and
        // coin bar reflect the latest stored progress.
        this.refreshLevelState();
    }
}
