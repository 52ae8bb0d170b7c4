/*
 * Turns a byte count into text with two decimals, in steps of 1024.
 */
package com.brarivo.bestvideo.downloadhd.utils;

import java.util.Locale;

public class FileSizeUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * 512 gives "512B", 1536 gives "1.50KB"; GB is the largest unit.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + UNITS[0];
        }
        double value = size;
        int unit = 0;
        // The loop stops at GB, so 5 TB gives 5120.00GB; negative sizes are below 1024 and print
        // raw, for example -5B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
