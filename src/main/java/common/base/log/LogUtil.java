/*
 * Sends debug messages and logged exceptions to android.util.Log under one fixed tag, so all of
 * the app's output can be filtered together.
 */
package common.base.log;

import android.util.Log;

/**
 * The app's logger, over android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "Constellation";

    public static void log(Object message) {
        // String.valueOf logs a null message as the text "null" instead of throwing.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String format, Object... args) {
        // String.format throws if format and args do not match, so a bad call fails here instead
        // of logging.
        Log.d(TAG, String.format(format, args));
    }

    public static void logException(Throwable e, String message) {
        // Logs at error level with the throwable's stack trace attached.
        Log.e(TAG, String.valueOf(message), e);
    }
}
