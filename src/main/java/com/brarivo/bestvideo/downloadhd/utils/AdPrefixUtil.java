/*
 * Gives the day key prefix by delegating to AppConfig.todayDate, so its format is whatever that
 * returns.
 */
package com.brarivo.bestvideo.downloadhd.utils;

import com.brarivo.bestvideo.downloadhd.model.AppConfig;

public class AdPrefixUtil {
    /**
     * The ad counters' keys start with today's date, so they count per day.
     */
    public static String getPrefix() {
        return AppConfig.todayDate();
    }
}
