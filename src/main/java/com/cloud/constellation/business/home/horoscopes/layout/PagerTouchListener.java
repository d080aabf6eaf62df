/*
 * Forwards every touch on the header content area to the ViewPager and returns whether the pager
 * handled it. This lets swipes outside the pager's own bounds still turn pages.
 */
package com.cloud.constellation.business.home.horoscopes.layout;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

	final HeadLayout layout;

	PagerTouchListener(HeadLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return layout.mViewPager.dispatchTouchEvent(motionEvent);
	}

}
