/*
 * Turns epoch milliseconds into a compact day string.
 */
package com.cloud.constellation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * The day of the given time as yyyyMMdd, e.g. 20261216.
     */
    public static String formatDate(long millis) {
        // A fresh SimpleDateFormat on each call keeps its mutable state unshared between threads.
        // The device's default time zone decides which day a time falls on, and Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }
}
