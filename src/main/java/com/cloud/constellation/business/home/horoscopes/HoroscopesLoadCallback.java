package com.cloud.constellation.business.home.horoscopes;

import com.cloud.constellation.model.ConstellationDetail;
import com.cloud.constellation.util.Counter;
import com.dd.plist.f_2;
import com.dd.plist.i_2;
import com.welnozo.openim.android.foundation.net.HttpCallback;
import com.welnozo.openim.android.foundation.net.HttpRequest;

/**
 * Fills the detail from the response; only onFailure stores it.
 */
class HoroscopesLoadCallback extends HttpCallback {

	final HoroscopesActivity activity;
	final int tabIndex;
	final ConstellationDetail info;
	final int dayOffset;
	final Counter counter;
	
	HoroscopesLoadCallback(HoroscopesActivity activity, int tabIndex,
			ConstellationDetail info, int dayOffset, Counter counter) {
		this.activity = activity;
		this.tabIndex = tabIndex;
		this.info = info;
		this.dayOffset = dayOffset;
		this.counter = counter;
	}

	@Override
	public void onSuccess(HttpRequest request, Object value) {
		f_2 item0 = (f_2) value;
		i_2 scoreItem = null;
		// tabIndex 1 reads element 0, 2 reads element 1, any other value reads element 2.
		if (tabIndex == 1 || tabIndex == 2)
			scoreItem = (i_2) item0.a(tabIndex == 1 ? 0 : 1);
		else
			scoreItem = (i_2) item0.a(2);
		String date = (String) scoreItem.get("text").a();
		info.setDateRange(date);
		info.setJobScore(activity.loadRating(dayOffset, tabIndex, 4));
	}

	@Override
	public void onFailure(HttpRequest request) {
		// Failures add to the given Counter; from the fourth on, every failure stores the detail
		// as it stands.
		counter.setCount(counter.getCount() + 1);
		if (counter.getCount() >= 4)
			activity.storeHoroscope(info, tabIndex, dayOffset);
	}
	
}
