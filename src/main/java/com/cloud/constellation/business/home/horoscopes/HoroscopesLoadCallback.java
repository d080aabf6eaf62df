package com.cloud.constellation.business.home.horoscopes;

import com.cloud.constellation.model.ConstellationDetail;
import com.cloud.constellation.util.Counter;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.welnozo.openim.android.foundation.net.EmptyRequestCallback;
import com.welnozo.openim.android.foundation.net.HttpRequest;
import com.welnozo.openim.android.foundation.net.MSHttpException;

/**
 * Fills the detail from the response; only onFailure stores it.
 */
class HoroscopesLoadCallback extends EmptyRequestCallback {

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
		NSArray item0 = (NSArray) value;
		NSDictionary scoreItem = null;
		// tabIndex 1 reads element 0, 2 reads element 1, any other value reads element 2.
		if (tabIndex == 1 || tabIndex == 2)
			scoreItem = (NSDictionary) item0.objectAtIndex(tabIndex == 1 ? 0 : 1);
		else
			scoreItem = (NSDictionary) item0.objectAtIndex(2);
		String date = (String) scoreItem.get("text").toJavaObject();
		info.setDateRange(date);
		info.setJobScore(activity.loadRating(dayOffset, tabIndex, 4));
	}

	@Override
	public void onError(HttpRequest request, MSHttpException e, Object userTag) {
		// Failures add to the given Counter; from the fourth on, every failure stores the detail
		// as it stands.
		counter.setCount(counter.getCount() + 1);
		if (counter.getCount() >= 4)
			activity.storeHoroscope(info, tabIndex, dayOffset);
	}
	
}
