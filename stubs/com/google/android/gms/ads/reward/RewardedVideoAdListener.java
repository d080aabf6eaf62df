/* Stand-in for the Google Mobile Ads SDK's rewarded video listener; see MobileAds. */
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's load, open and failure callbacks.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
