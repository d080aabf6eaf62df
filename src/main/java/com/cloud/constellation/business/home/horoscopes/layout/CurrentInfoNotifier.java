/*
 * Delayed check posted after a page change. It passes the selected constellation to the layout's
 * listener only if that selection is still current when it runs, so fast swipes report just the
 * page the user stops on.
 */
package com.cloud.constellation.business.home.horoscopes.layout;

import com.cloud.constellation.model.Constellation;

class CurrentInfoNotifier implements Runnable {

	final HoroscopesPageChangeListener pageListener;
	final Constellation info;

	CurrentInfoNotifier(HoroscopesPageChangeListener listener, Constellation info) {
		this.pageListener = listener;
		this.info = info;
	}
	
	@Override
	public void run() {
		// 选中的星座未变化时才通知
		if (info == pageListener.layout.mCurrentConstellationInfo && pageListener.layout.mListener != null) {
			pageListener.layout.mListener
					.onInfoChanged(pageListener.layout.mCurrentConstellationInfo);
		}
	}

}
