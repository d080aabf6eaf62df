/*
 * Cancelable dialog fragment that shows a reward amount after a fixed resource prefix in gradient
 * text and closes on its button. The amount must be set before the view is created, and the public
 * showing flag is set then and cleared by a dismiss listener.
 */
package com.cloud.constellation.business.knowledge.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.constellation.R;
import com.cloud.constellation.app.YunquarkApplication;
import com.cloud.constellation.widget.GradientVerticalTextView;
import com.welnozo.openim.android.foundation.widget.BaseDialogFragment;

public class RewardDialog extends BaseDialogFragment implements View.OnClickListener {

    public RewardDialog() {
        super(R.layout.dialog_get_reward, 0);
    }

    public boolean showing = false;

    /**
     * Read only in onCreateView, so a change after the view exists isn't shown; defaults to 0.
     */
    public int rewardAmount;

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.dialog_get_reward_btn:
                closeDialog();
                break;

            default:
                break;
        }
    }

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        showing = true;
        setCancelable(true);

        GradientVerticalTextView tip2TV = rootView.findViewById(R.id.diglog_get_reward_tip2_tv);
        tip2TV.startColor = Color.parseColor("#FAE69C");
        tip2TV.endColor = Color.parseColor("#DE772A");

        GradientVerticalTextView rewardTV = rootView.findViewById(R.id.diglog_get_reward_money_tv);
        // Text is the withdraw_005 string with the amount appended, e.g. amount 50 gives that
        // string followed by "50"; resources come from the application instance, not the
        // fragment's context.
        String rewardTxt = YunquarkApplication.getInstance().getResources().getString(R.string.withdraw_005) + rewardAmount;
        rewardTV.setText(rewardTxt);
        rewardTV.startColor = Color.parseColor("#FAE69C");
        rewardTV.endColor = Color.parseColor("#DE772A");

        rootView.findViewById(R.id.dialog_get_reward_btn).setOnClickListener(this);

        // Resets showing on any dismissal, including back press and outside touch, since the
        // dialog is cancelable.
        setOnDismissListener(new RewardDialogDismissListener(this));

        return rootView;
    }
}
