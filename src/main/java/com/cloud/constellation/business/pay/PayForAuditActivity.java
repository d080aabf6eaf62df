/*
 * Paywall screen that loops a bundled video, sweeps a block across the continue button and buys
 * the PayConfig product id when that button is tapped. Purchase, rewarded-ad and dialog outcomes
 * come back through small listener classes in this package that read and write its package-private
 * fields, chiefly paySucceeded, continueButton, blockAnimator, videoView and rewardedAd. Until
 * paySucceeded is true, both back and the close icon open PayForAuditDialog instead of leaving,
 * and a dismissal without payment opens the unlock dialog. The static queryAuditPurchases checks
 * existing purchases and starts this screen when none are found.
 */
package com.cloud.constellation.business.pay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.android.billingclient.api.Purchase;
import com.cloud.constellation.R;
import com.cloud.constellation.helper.RewardedAdHelper;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.business.common.TextDisplayActivity;
import com.cloud.constellation.business.pay.audit.PayForAuditDialog;
import com.cloud.constellation.business.pay.audit.UnlockAdVideoDialog;
import com.cloud.constellation.payment.PayConfig;
import com.cloud.constellation.pay.BillingManager;
import com.cloud.constellation.task.Task2;
import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.callback.SuccessCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayForAuditActivity extends AppBaseActivity {
    /**
     * Set from the paySucceed intent extra and by PurchaseResultCallback; while it is false,
     * onBackPressed shows the payment dialog instead of leaving.
     */
    boolean paySucceeded;
    RelativeLayout continueButton;
    /**
     * Created and started by BlockAnimLayoutListener after the first layout of continueButton, so
     * it stays null until then.
     */
    ValueAnimator blockAnimator;


    VideoViewFullScreen videoView;
    private ImageView blockImage;
    private boolean autoCheck;

    RewardedAdHelper rewardedAd;

    /**
     * @return 屏幕的宽度
     */
    public static int getScreenWidth() {
        // Reads the default display width through the application context, so no activity is
        // needed; initViews sizes the video to this width.
        WindowManager wm = (WindowManager) App.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    final void startPurchaseFlow() {
        // The positive button of this dialog shows rewardedAd, and a true result dismisses it and
        // finishes the screen.
        UnlockAdVideoDialog flow = new UnlockAdVideoDialog();
        flow.setClickListener(new DialogClickListener(this));
        flow.setOnUnlockListener(new PurchaseFlowCallback(this, flow));
        flow.show();
    }

    /**
     * Called from onCreate and again on every onResume, so the controller, video URI and both
     * listeners are set anew each time the screen comes back. The controller is attached but
     * hidden.
     */
    private void playVideo() {
        MediaController mc = new MediaController(this);
        //获取设置资源文件的路径
        String uriStr = "android.resource://" + getPackageName() + "/" + R.raw.audit_video;
        videoView.setMediaController(mc);
        videoView.setKeepScreenOn(true); // 视频播放时屏幕即使一段时间没有操作也不会熄灭
        videoView.setVideoURI(Uri.parse(uriStr));
        //使控制器跟VideoView建立联系
        mc.setMediaPlayer(videoView);
        mc.setVisibility(View.GONE);
        videoView.requestFocus();
        videoView.start();

        //设置视频循环播放
        videoView.setOnCompletionListener(new VideoLoopListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
    }

    private void initViews() {
        videoView = findViewById(R.id.vv);
        blockImage = findViewById(R.id.pay_for_audit_block);
        continueButton = findViewById(R.id.pay_for_audit_continue);
        continueButton.setOnClickListener(this);
        findViewById(R.id.pay_for_audit_privacy_tv).setOnClickListener(this);
        findViewById(R.id.pay_for_audit_agreement_tv).setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = getScreenWidth();
        // Height keeps a fixed ratio to the screen width; for example, 1080 / 1.171875 = 921.6,
        // which is truncated to 921 px.
        layoutParams.height = (int) (layoutParams.width / 1.171875f);
        videoView.setLayoutParams(layoutParams);
        // Only registers a layout listener; the animation itself starts once continueButton has
        // been measured.
        startBlockAnim(blockImage);
    }

    private void launchPurchase() {
        // The product id is read when the button is tapped. PurchaseResultCallback gets the
        // result, and it either sets paySucceeded and finishes or falls back to onBackPressed.
        String sku = PayConfig.getInstance().getProductId();
        BillingManager.getInstance().purchase(this, sku, null).addOnCompleteListener(new PurchaseResultCallback(this, sku));
    }


    @Override
    protected boolean canFinishOnHomeUp() {
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        if (paySucceeded) {
            super.onBackPressed();
        } else {
            // Each back press while unpaid creates a new dialog. Its dismiss listener then either
            // finishes the activity or opens the unlock flow.
            PayForAuditDialog payForAuditDialog = new PayForAuditDialog();
            payForAuditDialog.setOnDismissListener(new AuditDismissListener(this, payForAuditDialog));
            payForAuditDialog.show();
        }
    }

    @Override
    protected int getBackNavigationIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_pay_for_audit);
        setTitle("");
        setNavigationIcon(R.mipmap.icon_close);
        // Both flags have defaults when the extra is missing: autoCheck becomes true and
        // paySucceed becomes false, so a plain launch starts locked.
        autoCheck = getIntent().getBooleanExtra("autoCheck", true);
        paySucceeded = getIntent().getBooleanExtra("paySucceed", false);
        initViews();
        playVideo();

        // onPause, onResume and onDestroy all call rewardedAd without a null check, so it
        // must be created here.
        rewardedAd = new RewardedAdHelper(App.getInstance());
        rewardedAd.setCallback(new AuditCloseCallback(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Suspends playback and clears both listeners so player callbacks stop reaching this
        // activity, then nulls the field that onPause checks.
        if (videoView != null) {
            videoView.suspend();
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        rewardedAd.destroy(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        rewardedAd.pause(this);
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        rewardedAd.resume(this);
        super.onResume();
        playVideo();
    }

    public void startBlockAnim(View blockView) {
        continueButton.getViewTreeObserver().addOnGlobalLayoutListener(new BlockAnimLayoutListener(this, blockView));
    }


    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        // These clicks arrive here because initViews registers the activity itself as the click
        // listener for the three views. Any other id matches no case and is ignored.
        switch (v.getId()) {
            case R.id.pay_for_audit_continue:
                launchPurchase();
                break;
            case R.id.pay_for_audit_privacy_tv:
                TextDisplayActivity.launch(R.string.setting_005, "file:///android_asset/user_privacy.txt");
                break;
            case R.id.pay_for_audit_agreement_tv:
                TextDisplayActivity.launch(R.string.setting_009, "file:///android_asset/user_subscript.txt");
                break;
        }
    }

    /**
     * 查询已经购买的支付服务
     */
    public static void queryAuditPurchases(boolean autoCheck, SuccessCallback<Void> callback) {
        // Static so it can run without this screen. PurchaseQueryCallback handles the result map,
        // reports to callback and starts this activity when nothing is found.
        Task2<Map<String, List<Purchase>>> task = BillingManager.getInstance().queryPurchases();
        task.addOnCompleteListener(new PurchaseQueryCallback(callback, autoCheck));
    }

    private String readStream(InputStream is) {
        String s = null;
        try {
            java.util.Scanner sc = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
            if (sc.hasNext()) s = sc.next();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSessionEvent(PayConfig.PayConfigEvent event) {
    }
}
