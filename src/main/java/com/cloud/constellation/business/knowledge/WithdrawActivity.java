/*
 * Shows the withdrawal screen. It has two flipping marquees of member names, a progress bar of
 * coins earned towards the withdrawal threshold, and a label with that progress. A marker shows
 * the coins still needed. onCreate looks up the views first, then starts the marquees, fills the
 * bar and texts, posts the marker's positioner and wires the close button.
 */
package com.cloud.constellation.business.knowledge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.widget.GradientVerticalTextView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;

import java.util.Arrays;
import java.util.List;

public class WithdrawActivity extends AppBaseActivity {

    private SimpleMarqueeView firstMarquee;
    private SimpleMarqueeView secondMarquee;
    ProgressBar coinProgress;
    /**
     * Fixed entries fed to the second marquee, continuing the numbering of firstNames.
     */
    private final List<String> secondNames = Arrays.asList(
            "Member 51", "Member 52", "Member 53", "Member 54", "Member 55",
            "Member 56", "Member 57", "Member 58", "Member 59", "Member 60", "Member 61", "Member 62",
            "Member 63", "Member 64", "Member 65", "Member 66", "Member 67", "Member 68", "Member 69",
            "Member 70", "Member 71", "Member 72", "Member 73", "Member 74", "Member 75", "Member 76",
            "Member 77", "Member 78", "Member 79", "Member 80", "Member 81", "Member 82", "Member 83",
            "Member 84", "Member 85", "Member 86", "Member 87", "Member 88", "Member 89", "Member 90", "Member 91",
            "Member 92", "Member 93", "Member 94", "Member 95", "Member 96", "Member 97", "Member 98", "Member 99", "Member 100");
    private final List<String> firstNames = Arrays.asList(
            "Member 01", "Member 02", "Member 03", "Member 04", "Member 05", "Member 06",
            "Member 07", "Member 08",  "Member 09",  "Member 10", "Member 11", "Member 12", "Member 13",  "Member 14",
            "Member 15", "Member 16",  "Member 17",  "Member 18",  "Member 19", "Member 20",
            "Member 21", "Member 22", "Member 23",  "Member 24",
            "Member 25", "Member 26", "Member 27", "Member 28",
            "Member 29", "Member 30", "Member 31", "Member 32",
            "Member 33", "Member 34", "Member 35", "Member 36",
            "Member 37", "Member 38", "Member 39", "Member 40",
            "Member 41", "Member 42", "Member 43", "Member 44",
            "Member 45", "Member 46", "Member 47", "Member 48",
            "Member 49", "Member 50");

    /**
     * Must run after firstMarquee is assigned in onCreate. SimpleMF turns each string into a
     * flipping item.
     */
    private void setupFirstMarquee() {
        MarqueeFactory flipFactory =
                new SimpleMF<>(this);
        flipFactory.setData(firstNames);
        firstMarquee.setMarqueeFactory(flipFactory);
        firstMarquee.startFlipping();
    }

    private void setupSecondMarquee() {
        MarqueeFactory flipFactory =
                new SimpleMF<>(this);
        flipFactory.setData(secondNames);
        secondMarquee.setMarqueeFactory(flipFactory);
        secondMarquee.startFlipping();
    }

    /**
     * Passing the activity as listener routes the click into onViewClicked.
     */
    public void setupCloseButton() {
        findViewById(R.id.withdraw_close).setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // Only withdraw_close is handled; other ids fall through to default.
        switch (view.getId()) {
            case R.id.withdraw_close:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        setTransitionAnimFlags(false, false);
        setStatusBarDarkMode(true);


        firstMarquee = findViewById(R.id.marqueeView1);
        secondMarquee = findViewById(R.id.marqueeView2);

        setupFirstMarquee();
        setupSecondMarquee();
        coinProgress = findViewById(R.id.withdraw_progress_need_coin);
        // The max is set before the progress values because ProgressBar clamps progress to its
        // current max. With the default max of 100, a progress of 350 would show as 100.
        coinProgress.setMax(CoinConfig.getWithdrawCoin());
        // Secondary and primary progress get the same value, so the secondary layer sits under the
        // filled part.
        coinProgress.setSecondaryProgress(CoinConfig.getCoinProgress());
        coinProgress.setProgress(CoinConfig.getCoinProgress());

        TextView markerAnimView = findViewById(R.id.withdraw_tip_coin);
        GradientVerticalTextView coinProgressNumber = findViewById(R.id.withdraw_obtain_coin);
        // The label is the withdraw_005 string followed by the progress number. For example, 2350
        // coins with withdrawCoin 1000 shows 350.
        coinProgressNumber.setText(String.format("%s%d", getResources().getString(R.string.withdraw_005), CoinConfig.getCoinProgress()));

        // The coins still needed are withdrawCoin minus progress. For example, 1000 − 350 gives
        // 650, followed by "Need".
        markerAnimView.setText(String.format("%s%dNeed", getResources().getString(R.string.withdraw_005), CoinConfig.getWithdrawCoin() - CoinConfig.getCoinProgress()));
        coinProgressNumber.startColor = Color.parseColor("#FAE69C");
        coinProgressNumber.endColor = Color.parseColor("#DE772A");

        // Posting queues WithdrawMarkerPositioner on the bar's message queue, so it runs after
        // onCreate returns and the views have been laid out.
        coinProgress.post(new WithdrawMarkerPositioner(this, markerAnimView));

        // The close button is wired last, after the progress views are set up.
        setupCloseButton();
    }


}
