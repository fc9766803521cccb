/*
 * Formats a song's length and file size for display.
 */
package com.prisario.music.util;

import java.util.Locale;

public final class MusicFormatUtil {

    /**
     * Milliseconds as m:ss, 185000 as "3:05".
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        // Partial seconds are dropped and minutes keep growing past 59: 3725000 gives 62:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes in MB, 3145728 as "3.00MB".
     */
    public static String formatSize(long size) {
        // Locale.US keeps a dot as the separator whatever the device language.
        return String.format(Locale.US, "%.2fMB", size / 1048576f);
    }
}
