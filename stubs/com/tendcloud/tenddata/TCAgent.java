/*
 * Stand-in for the TalkingData analytics SDK (only the members this app calls), a service that
 * cannot be had here: events go to the log.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TCAgent", eventId + " " + label);
    }
}
