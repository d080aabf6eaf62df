/*
 * Builds GET requests for plist horoscope files. Each URL holds today's date from
 * TimeFormatter.formatDate, a fixed path segment for the kind of request, and a zero-padded
 * number. The five plist methods differ only in that segment and keep the default plist response
 * type, so their bodies are parsed by BusinessPlistResponseHandler. The app-id request instead
 * asks for a plain business JSON response and shows no loading dialog or error toast.
 */
package com.cloud.constellation.http;

import com.cloud.constellation.utils.TimeFormatter;
import com.welnozo.openim.android.foundation.net.HttpRequest;

public class HoroscopeRequestFactory {
    public static BusinessRequest createPlistRequest03001(int month) {
        // Numbers below 10 get a leading zero, so month 3 gives "03" and 0 gives "00"; from 10
        // upward the plain number is used, so 12 gives "12".
        StringBuilder builder = new StringBuilder("0");
        builder.append(month);
        String monthStr = builder.toString();
        if (month >= 10) {
            monthStr = "" + month;
        }
        BusinessRequest.Builder requestBuilder = new BusinessRequest.Builder();
        // The current time is read once, here, so the date in the URL is fixed when the request is
        // built, not when it is sent.
        requestBuilder.setPath("http://mobilesource.astrology.com/iphone/iscopes/3.3/horoscopes/gzplist/"
                + TimeFormatter.formatDate(System.currentTimeMillis()) + "/03001/"
                + monthStr + ".plist")
                .setMethod(HttpRequest.METHOD_GET);
        return requestBuilder.build();
    }

    public static BusinessRequest createThreeDayPlistRequest(int type) {
        // Same zero padding as createPlistRequest03001; for example, type 5 gives "05".
        StringBuilder builder = new StringBuilder("0");
        builder.append(type);
        String typeStr = builder.toString();
        if (type >= 10) {
            typeStr = "" + type;
        }

        BusinessRequest.Builder requestBuilder = new BusinessRequest.Builder();
        requestBuilder.setPath("http://mobilesource.astrology.com/iphone/iscopes/3.3/horoscopes/gzplist/"
                + TimeFormatter.formatDate(System.currentTimeMillis()) + "/00105/"
                + typeStr + ".plist")
                .setMethod(HttpRequest.METHOD_GET);
        return requestBuilder.build();
    }

    /**
     * Same shape as createThreeDayPlistRequest; only the fixed path segment differs.
     */
    public static BusinessRequest createWeekPlistRequest(int type) {
        StringBuilder builder = new StringBuilder("0");
        builder.append(type);
        String typeStr = builder.toString();
        if (type >= 10) {
            typeStr = "" + type;
        }

        BusinessRequest.Builder requestBuilder = new BusinessRequest.Builder();
        requestBuilder.setPath("http://mobilesource.astrology.com/iphone/iscopes/3.3/horoscopes/gzplist/"
                + TimeFormatter.formatDate(System.currentTimeMillis()) + "/00102/" + typeStr + ".plist")
                .setMethod(HttpRequest.METHOD_GET);
        return requestBuilder.build();
    }

    /**
     * Same shape as the other plist requests, with its own fixed path segment.
     */
    public static BusinessRequest createDayPlistRequest(int type) {
        StringBuilder builder = new StringBuilder("0");
        builder.append(type);
        String typeStr = builder.toString();
        if (type >= 10) {
            typeStr = "" + type;
        }

        BusinessRequest.Builder requestBuilder = new BusinessRequest.Builder();
        requestBuilder.setPath("http://mobilesource.astrology.com/iphone/iscopes/3.3/horoscopes/gzplist/"
                + TimeFormatter.formatDate(System.currentTimeMillis()) + "/00100/"
                + typeStr + ".plist")
        .setMethod(HttpRequest.METHOD_GET);

        return requestBuilder.build();
    }

    /**
     * Same padding and date handling as the other plist requests, with its own fixed path segment.
     */
    public static BusinessRequest createMonthPlistRequest(int type) {
        StringBuilder builder = new StringBuilder("0");
        builder.append(type);
        String typeStr = builder.toString();
        if (type >= 10) {
            typeStr = "" + type;
        }

        BusinessRequest.Builder requestBuilder = new BusinessRequest.Builder();
        requestBuilder.setPath("http://mobilesource.astrology.com/iphone/iscopes/3.3/horoscopes/gzplist/"
                + TimeFormatter.formatDate(System.currentTimeMillis()) + "/00701/"
                + typeStr + ".plist").setMethod(HttpRequest.METHOD_GET);

        return requestBuilder.build();
    }

    public static BusinessRequest createGoogleAuthRequest(final String appId) {
        BusinessRequest.Builder requestBuilder = new BusinessRequest.Builder();
        // Turns off the error toast and the loading dialog, so a failure shows nothing on screen.
        // The response is parsed as business JSON without Base64, and the params carry a
        // form-urlencoded content type.
        requestBuilder.setPath("http://203.0.113.10:9500/api/google/auth")
            .addParam("appId", appId)
            .setShowErrorOnFailure(false)
            .setLoading(false)
            .setRawBody("application/x-www-form-urlencoded")
            .setResponseType(BusinessRequest.TYPE_BUSINESS_JSON)
            .setMethod(HttpRequest.METHOD_GET);

        return requestBuilder.build();
    }


}
