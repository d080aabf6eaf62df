/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video ad; see MobileAds. A loaded ad shows
 * and closes at once; it rewards only when a test has said the next ad is watched to the end.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static boolean nextAdWatched;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RewardedVideoAdListener listener;

    private boolean loaded;

    /** Test hook: whether the next ad shown is watched to the end. */
    public static void setNextAdWatched(boolean watched) {
        nextAdWatched = watched;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the ad loaded at once with no callback, unlike the SDK, which loads over the network
     * and reports the result to the listener.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final boolean watched = nextAdWatched;
        nextAdWatched = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (watched) {
                    listener.onRewarded(new RewardItem() {
                    });
                }
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
