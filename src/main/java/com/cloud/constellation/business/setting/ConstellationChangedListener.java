/*
 * Reacts to the picker's confirm by finishing the change activity and, when the launching intent
 * asked for it, opening the horoscopes screen. Picking a constellation does nothing here.
 */
package com.cloud.constellation.business.setting;

import com.cloud.constellation.business.setting.layout.ChangeConstellationLayout;
import com.cloud.constellation.model.Constellation;
import com.welnozo.openim.android.foundation.app.ActivityStackManager;

class ConstellationChangedListener implements ChangeConstellationLayout.OnClickEventListener {
    final ChangeConstellationActivity activity;

    ConstellationChangedListener(ChangeConstellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        // The extra defaults to false, so launches without it just close the screen.
        if (activity.getIntent().getBooleanExtra("needGoHoroscopes", false)) {
            ActivityStackManager.getInstance().startActivity(".business.home.horoscopes.Horoscopes");
        }
    }

    @Override
    public void onSelect(Constellation constellation) {}
}
