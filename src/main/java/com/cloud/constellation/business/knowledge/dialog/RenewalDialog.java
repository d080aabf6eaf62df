/*
 * Cancelable dialog fragment with a gradient title and a try-again button that closes it; its
 * public shown flag is set on view creation and reset by a dismiss listener.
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

public class RenewalDialog extends BaseDialogFragment implements View.OnClickListener {

    public RenewalDialog() {
        super(R.layout.dialog_renewal, 0);
    }

    /**
     * Cleared through RenewalDismissListener, so any dismissal, whether by the button, back press
     * or outside touch, resets it.
     */
    public boolean shown = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.dialog_renewal_tryagain_btn:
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
        // Cancelable, so closing paths other than the button exist, and the dismiss listener is
        // what keeps shown accurate.
        setCancelable(true);

        GradientVerticalTextView titleTV = rootView.findViewById(R.id.diglog_renewal_title_tv);
        titleTV.startColor = Color.parseColor("#F17B7B");
        titleTV.endColor = Color.parseColor("#D14C31");

        rootView.findViewById(R.id.dialog_renewal_tryagain_btn).setOnClickListener(this);

        setOnDismissListener(new RenewalDismissListener(this));

        return rootView;
    }
}
