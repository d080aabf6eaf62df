/*
 * Close helper that accepts null.
 */
package com.welnozo.openim.android.foundation.util;

import java.io.Closeable;

public class CloseUtils {

    /**
     * Closes a nullable closeable, ignoring any failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Any Exception, checked or runtime, is swallowed; Errors still propagate.
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
