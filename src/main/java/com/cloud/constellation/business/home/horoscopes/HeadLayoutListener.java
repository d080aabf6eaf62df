/*
 * Relays head-layout events to the horoscopes activity, which it reaches through the holder's
 * adapter. If the activity already has info for the current selection, it refreshes the UI.
 * Otherwise it requests horoscopes for the head's current constellation id and date, then tells
 * the activity's adapter to redraw. A date selection first stores the chosen date as the
 * activity's horoscope type and then takes the same branch.
 */
package com.cloud.constellation.business.home.horoscopes;

import com.cloud.constellation.business.home.horoscopes.layout.HeadLayout;
import com.cloud.constellation.model.Constellation;

class HeadLayoutListener implements HeadLayout.OnHoroscopesChangedListener {

	final HoroscopesActivity.HoroscopeAdapter.HeadViewHolder parent;
	final HoroscopesActivity.HoroscopeAdapter adapter;
	
	HeadLayoutListener(HoroscopesActivity.HoroscopeAdapter.HeadViewHolder parent,
			HoroscopesActivity.HoroscopeAdapter adapter) {
		this.parent = parent;
		this.adapter = adapter;
	}
	
	@Override
	public void onInfoChanged(Constellation info) {
		if (parent.adapter.activity.currentInfo() != null) {
			parent.adapter.activity.refreshUi();
		} else {
			// Id and date come from the head layout at call time, not from the info argument. So
			// the request always matches what the header currently shows.
			parent.adapter.activity.requestHoroscopes(
					parent.adapter.activity.headLayout.getCurrentConstellationInfo().getId(),
					parent.adapter.activity.headLayout.getCurrentDate());
			parent.adapter.activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDateSelected(int date) {
		// The value is written before the branch, so currentInfo(), refreshUi() and
		// requestHoroscopes all run after the new date is in place.
		parent.adapter.activity.horoscopeType = date;
		if (parent.adapter.activity.currentInfo() != null) {
			parent.adapter.activity.refreshUi();
		} else {
			parent.adapter.activity.requestHoroscopes(
					parent.adapter.activity.headLayout.getCurrentConstellationInfo().getId(),
					parent.adapter.activity.headLayout.getCurrentDate());
			parent.adapter.activity.adapter.notifyDataSetChanged();
		}
	}
	
}
