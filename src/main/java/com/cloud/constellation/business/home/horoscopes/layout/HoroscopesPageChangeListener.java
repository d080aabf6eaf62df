/*
 * Tracks the pager's selected page: each selection logs the constellation, stores it as the
 * layout's current one and posts a delayed notifier. Scroll callbacks do nothing.
 */
package com.cloud.constellation.business.home.horoscopes.layout;

import android.support.v4.view.ViewPager;

import common.base.log.LogUtil;

class HoroscopesPageChangeListener implements ViewPager.OnPageChangeListener {

	final HeadLayout layout;

	HoroscopesPageChangeListener(HeadLayout headLayout) {
		layout = headLayout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		LogUtil.log("选中星座 " + layout.mData.get(position).getDescription());
		layout.mCurrentConstellationInfo = layout.mData.get(position);
		// The 500 ms delay debounces rapid swipes. A later selection replaces
		// mCurrentConstellationInfo, so an earlier notifier finds a mismatch and stays silent.
		layout.postDelayed(new CurrentInfoNotifier(this, layout.mCurrentConstellationInfo), 500);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
