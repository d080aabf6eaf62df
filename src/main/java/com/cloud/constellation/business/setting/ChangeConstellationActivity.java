/*
 * Hosts the constellation picker as a full screen. A frame with the guide background holds a
 * picker whose own title and background are hidden, and confirming the choice is handled by
 * ConstellationChangedListener.
 */
package com.cloud.constellation.business.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.cloud.constellation.R;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.business.setting.layout.ChangeConstellationLayout;

public class ChangeConstellationActivity extends AppBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.setting_008);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(R.drawable.shape_bg_guide);
        ChangeConstellationLayout constellationLayout = new ChangeConstellationLayout(this);
        // The activity shows its own title, set above, instead.
        constellationLayout.setShowTitle(false);
        // Transparent so the frame's guide background shows through.
        constellationLayout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(constellationLayout);
        setContentView(layout);
        applyTopInset(constellationLayout);
        constellationLayout.setOnClickEventListener(new ConstellationChangedListener(this));
    }
}
