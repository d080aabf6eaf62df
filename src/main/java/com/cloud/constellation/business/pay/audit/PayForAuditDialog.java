/*
 * Shows a purchase dialog whose pay button starts a billing purchase for the configured product
 * and whose close button dismisses it. When the view is built, it wires both buttons and schedules
 * a sweeping shine over the pay block once the pay button has been laid out. It also loads the
 * subscription text from the assets on a background thread. A successful purchase sets paySucceed
 * and closes the dialog, so callers read isPaySucceed after it closes. The shine animator is
 * static and is cancelled when the view is destroyed.
 */
package com.cloud.constellation.business.pay.audit;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.constellation.R;
import com.cloud.constellation.pay.BillingManager;
import com.cloud.constellation.payment.PayConfig;
import com.cloud.constellation.task.TaskExecutor;
import com.cloud.constellation.widget.ClipFrameLayout;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;
import com.welnozo.openim.android.foundation.util.StatusBarUtils;
import com.welnozo.openim.android.foundation.widget.BaseDialogFragment;

public class PayForAuditDialog extends BaseDialogFragment {
    /**
     * Static, so it is shared by every dialog instance; each new layout pass replaces the previous
     * animator, and it is cancelled and let go with the dialog's view.
     */
    static ValueAnimator shineAnimator;
    /**
     * Set to true only by PurchaseCallback after a successful, non-empty purchase result, and
     * nothing here resets it.
     */
    boolean paySucceed;
    ClipFrameLayout payButton;

    public PayForAuditDialog() {
        super(R.layout.new_dialog_pay, 0);
    }

    /**
     * Waits for a layout pass because the pay button's width sets how far the shine travels, and
     * that width is zero until the button is laid out.
     */
    public void startShineAnimation(View view) {
        payButton.getViewTreeObserver().addOnGlobalLayoutListener(new ShineLayoutListener(this, view));
    }

    @Override
    protected int getDialogWidth() {
        double width = StatusBarUtils.getScreenWidth();
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
        return (int) (width * 0.8);
    }

    public boolean isPaySucceed() {
        return paySucceed;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id != R.id.dialog_pay_button) {
            if (id == R.id.dlg_pay_close) {
                closeDialog();
            }
        } else {
            String sku = PayConfig.getInstance().getProductId();
            BillingManager.getInstance().purchase(ActivityStackManager.getInstance().getTopActivity(), sku, null)
                    .addOnCompleteListener(new PurchaseCallback(this, sku));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = super.onCreateView(inflater, group, bundle);
        payButton = view.findViewById(R.id.dialog_pay_button);
        view.findViewById(R.id.dlg_pay_close).setOnClickListener(this);
        view.findViewById(R.id.dialog_pay_button).setOnClickListener(this);
        startShineAnimation(view.findViewById(R.id.pay_for_audit_block));
        TaskExecutor.getInstance().executeBackground(null, new UserSubscriptLoader(this));
        getDialog().setOnCancelListener(new PayDialogCancelListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (shineAnimator != null) {
            shineAnimator.cancel();
            shineAnimator = null;
        }
        super.onDestroyView();
    }
}
