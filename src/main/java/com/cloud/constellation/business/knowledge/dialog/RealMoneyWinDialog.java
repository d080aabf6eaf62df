/*
 * Non-cancelable dialog fragment that sets a gradient title and closes only through its start
 * button, tracking visibility in the public shown flag.
 */
package com.cloud.constellation.business.knowledge.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.constellation.R;
import com.cloud.constellation.widget.GradientVerticalTextView;
import com.welnozo.openim.android.foundation.widget.BaseDialogFragment;

public class RealMoneyWinDialog extends BaseDialogFragment implements View.OnClickListener {

    public RealMoneyWinDialog() {
        super(R.layout.dialog_home_win_real_money, 0);
    }

    /**
     * Set true when the view is created and cleared only by the start button, since no dismiss
     * listener is registered here.
     */
    public boolean shown = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.diglog_home_win_start_btn:
                shown = false;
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
        shown = true;
        // Back presses and outside touches don't close it, which keeps the button the one path
        // that resets shown.
        setCancelable(false);

        GradientVerticalTextView titleTV = rootView.findViewById(R.id.diglog_home_win_title_tv);
        // The title's gradient end colors are written straight into the view's public color
        // fields.
        titleTV.startColor = Color.parseColor("#FAE69C");
        titleTV.endColor = Color.parseColor("#DE772A");

        rootView.findViewById(R.id.diglog_home_win_start_btn).setOnClickListener(this);

        return rootView;
    }
}
