/*
 * Posted by setOnHoroscopesChangedListener; it reads the listener and the current constellation
 * when it runs, not when it is posted.
 */
package com.cloud.constellation.business.home.horoscopes.layout;

class ListenerNotifier implements Runnable {

	final HeadLayout layout;

	ListenerNotifier(HeadLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.mListener.onInfoChanged(layout.mCurrentConstellationInfo);
	}

}
