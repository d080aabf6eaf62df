/*
 * On success, reads element 1 of the returned plist array and sets its "text" as the detail's
 * title. It then fills the health score from the activity's rating lookup with category 1 and
 * hands the detail to the activity to store. Errors are left to the base callback.
 */
package com.cloud.constellation.business.home.horoscopes;

import com.cloud.constellation.model.ConstellationDetail;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.welnozo.openim.android.foundation.net.EmptyRequestCallback;
import com.welnozo.openim.android.foundation.net.HttpRequest;

class TitleTextCallback extends EmptyRequestCallback {

	final HoroscopesActivity activity;
	final ConstellationDetail info;
	final int sign, date;
	
	TitleTextCallback(HoroscopesActivity activity, ConstellationDetail info, int sign, int date) {
		this.activity = activity;
		this.info = info;
		this.sign = sign;
		this.date = date;
	}

	@Override
	public void onSuccess(HttpRequest request, Object value) {
		NSArray items = (NSArray) value;
		// Index 1 is fixed here whatever the date, unlike the date-based pick in the load
		// callback.
		NSDictionary titleItem = (NSDictionary) items.objectAtIndex(1);
		String title = (String) titleItem.get("text").toJavaObject();
		info.setTitle(title);
		info.setHealthScore(activity.loadRating(sign, date, 1));
		activity.storeHoroscope(info, date, sign);
	}
	
}
