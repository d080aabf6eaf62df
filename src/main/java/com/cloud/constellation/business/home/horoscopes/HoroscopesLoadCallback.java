/*
 * Handles the response to one horoscope request. On success it picks one dictionary from the
 * returned plist array by the date value, copies its "text" into the detail's date range, and sets
 * the job score from the activity's rating lookup with category 4. On error it adds one to a
 * counter and hands the detail to the activity for storing once the count reaches 4.
 */
package com.cloud.constellation.business.home.horoscopes;

import com.cloud.constellation.model.ConstellationDetail;
import com.cloud.constellation.util.Counter;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.welnozo.openim.android.foundation.net.EmptyRequestCallback;
import com.welnozo.openim.android.foundation.net.HttpRequest;
import com.welnozo.openim.android.foundation.net.MSHttpException;

class HoroscopesLoadCallback extends EmptyRequestCallback {

	final HoroscopesActivity activity;
	final int date;
	final ConstellationDetail info;
	final int sign;
	final Counter counter;
	
	HoroscopesLoadCallback(HoroscopesActivity activity, int date,
			ConstellationDetail info, int sign, Counter counter) {
		this.activity = activity;
		this.date = date;
		this.info = info;
		this.sign = sign;
		this.counter = counter;
	}

	@Override
	public void onSuccess(HttpRequest request, Object value) {
		NSArray items = (NSArray) value;
		NSDictionary dayItem = null;
		// date 1 reads element 0, 2 reads element 1, any other value reads element 2.
		if (date == 1 || date == 2)
			dayItem = (NSDictionary) items.objectAtIndex(date == 1 ? 0 : 1);
		else
			dayItem = (NSDictionary) items.objectAtIndex(2);
		// toJavaObject turns the plist string into a Java String. A dictionary without a "text"
		// key makes get return null, and this line then throws.
		String dayText = (String) dayItem.get("text").toJavaObject();
		info.setDateRange(dayText);
		info.setJobScore(activity.loadRating(sign, date, 4));
	}

	@Override
	public void onError(HttpRequest request, MSHttpException e, Object userTag) {
		// The counter is passed in, so several callbacks can add to one count. Starting from 0,
		// the fourth call triggers the store, and because the check is >= every later call stores
		// again.
		counter.setCount(counter.getCount() + 1);
		if (counter.getCount() >= 4)
			activity.storeHoroscope(info, date, sign);
	}
	
}
