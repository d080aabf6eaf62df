/*
 * Offers to unlock content by watching a rewarded video ad. The ad helper is built in the
 * constructor with the application context, and it reports its result through AdVideoListener to
 * whatever unlock listener is set. Both the watch button and the video view show the ad. The
 * fragment's pause, resume and destroy callbacks are forwarded to the helper so it follows the
 * dialog's lifecycle.
 */
package com.cloud.constellation.business.pay.audit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.constellation.R;
import com.cloud.constellation.helper.RewardedAdHelper;
import com.welnozo.openim.android.foundation.App;
import com.welnozo.openim.android.foundation.widget.BaseDialogFragment;
import com.welnozo.openim.android.foundation.widget.MessageDialog;

public class UnlockAdVideoDialog extends BaseDialogFragment {
    /**
     * Package-visible so AdVideoListener can read it; it may be null, in which case ad results are
     * dropped.
     */
    UnlockAdVideoDialog.OnUnlockListener unlockListener;
    private RewardedAdHelper videoAd;

    private MessageDialog.ClickListener clickListener;

    public UnlockAdVideoDialog() {
        super(R.layout.dlg_unlock_ad_video, 0);
        // Created in the constructor so the helper exists before any click or lifecycle callback
        // reaches it.
        initVideoAd();
    }

    private void initVideoAd() {
        videoAd = new RewardedAdHelper(App.getInstance());
        videoAd.setCallback(new AdVideoListener(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.dlog_video_view || view.getId() == R.id.dlg_unlock_ad_video_watch) {
            videoAd.show();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = super.onCreateView(inflater, group, bundle);
        view.findViewById(R.id.dlg_unlock_ad_video_watch).setOnClickListener(this);
        view.findViewById(R.id.dlog_video_view).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        videoAd.destroy(getContext());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        videoAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        videoAd.resume(getContext());
        super.onResume();
    }

    public void setClickListener(MessageDialog.ClickListener listener) {
        clickListener = listener;
    }

    public void setOnUnlockListener(UnlockAdVideoDialog.OnUnlockListener listener) {
        unlockListener = listener;
    }

    /**
     * Receives true when the ad reported a reward and false otherwise.
     */
    public interface OnUnlockListener {
        void onUnlock(boolean rewarded);
    }
}
