/* Stand-in for the Google Mobile Ads SDK's banner; it shows a plain placeholder. See MobileAds. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    /**
     * Only sets the text "Ad"; the SDK would fetch a real banner.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
