/*
 * Helpers for file names and paths.
 */
package com.welnozo.openim.android.foundation.util;

import java.io.File;

public class FileUtils {

    /**
     * The text after the last dot of a file name, "" without one.
     */
    public static String getExtension(String name) {
        // Pass a bare name, because the last dot anywhere in the string counts: "a.tar.gz" gives
        // "gz" and "name." gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file at path, with its parent folders made.
     */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Only the parent folders are made here; the returned File itself may not exist yet.
            parent.mkdirs();
        }
        return file;
    }
}
