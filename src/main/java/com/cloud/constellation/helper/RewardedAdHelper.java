package com.cloud.constellation.helper;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Shows a rewarded video ad and tells its callback, once the ad closes, whether it was watched to
 * the end. A new ad is loaded after each one.
 */
public class RewardedAdHelper implements RewardedVideoAdListener {

    public interface ResultCallback {
        void onResult(boolean rewarded);
    }

    /** The rewarded ad unit; the release build sets its own. */
    private static final String AD_UNIT_ID = "rewarded-video";

    private final RewardedVideoAd ad;

    private ResultCallback callback;

    private boolean rewarded;

    public RewardedAdHelper(Context context) {
        ad = MobileAds.getRewardedVideoAdInstance(context);
        ad.setRewardedVideoAdListener(this);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (!ad.isLoaded()) {
            ad.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    public void show() {
        load();
        rewarded = false;
        ad.show();
    }

    public void pause(Context context) {
        ad.pause(context);
    }

    public void resume(Context context) {
        ad.resume(context);
    }

    public void destroy(Context context) {
        ad.destroy(context);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        load();
        if (callback != null) {
            callback.onResult(rewarded);
        }
    }
}
