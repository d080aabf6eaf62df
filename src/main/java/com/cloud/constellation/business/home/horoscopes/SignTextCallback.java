package com.cloud.constellation.business.home.horoscopes;

import com.cloud.constellation.model.ConstellationDetail;
import com.dd.plist.f_2;
import com.dd.plist.i_2;
import com.welnozo.openim.android.foundation.net.HttpCallback;
import com.welnozo.openim.android.foundation.net.HttpRequest;

class SignTextCallback extends HttpCallback {

	final HoroscopesActivity activity;
	final ConstellationDetail info;
	final int sign, date;
	
	SignTextCallback(HoroscopesActivity activity, ConstellationDetail info, int sign, int date) {
		this.activity = activity;
		this.info = info;
		this.sign = sign;
		this.date = date;
	}

	@Override
	public void onSuccess(HttpRequest request, Object value) {
		f_2 item0 = (f_2) value;
		// The title text comes from element 1 of the response.
		i_2 titleItem = (i_2) item0.a(1);
		String title = (String) titleItem.get("text").a();
		info.setTitle(title);
		info.setHealthScore(activity.loadRating(sign, date, 1));
		// storeHoroscope takes date before sign.
		activity.storeHoroscope(info, date, sign);
	}
	
}
