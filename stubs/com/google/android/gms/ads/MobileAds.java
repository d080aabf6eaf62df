/*
 * Stand-in for the Google Mobile Ads SDK (only the members this app calls): ads are a service
 * that cannot be had here. No ad is ever watched to the end, so nothing is rewarded, unless a
 * test's own call (RewardedVideoAd.setNextAdWatched) says the next ad is.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /**
     * Empty here; the SDK would start its ad services.
     */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
