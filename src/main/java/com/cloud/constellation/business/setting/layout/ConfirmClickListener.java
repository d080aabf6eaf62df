/*
 * Handles the confirm button. If an item is selected, it saves the chosen id under
 * userHoroscopesId, then starts the audit-purchase query, whose AuditCallback calls the layout's
 * onConfirm.
 */
package com.cloud.constellation.business.setting.layout;

import android.view.View;

import com.cloud.constellation.business.pay.PayForAuditActivity;
import com.cloud.constellation.session.UserSession;

class ConfirmClickListener implements View.OnClickListener {

    final ChangeConstellationLayout layout;

    ConfirmClickListener(ChangeConstellationLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Without a selection the tap does nothing: nothing is saved and no query starts.
        if (layout.mSelected == null) { return; }
        // 保存已选星座
        UserSession.getInstance().putInt("userHoroscopesId", layout.mSelected.getId());
        PayForAuditActivity.queryAuditPurchases(false, new AuditCallback(this));
    }
}
