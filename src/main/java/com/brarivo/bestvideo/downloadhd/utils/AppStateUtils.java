/*
 * Reads the app_blocked flag; a missing key reads as false, so the app counts as unblocked until
 * the flag is set.
 */
package com.brarivo.bestvideo.downloadhd.utils;

import android.content.Context;

public class AppStateUtils {
    public static boolean isBlocked(Context context) {
        return PreferenceUtils.getPreferences(context).getBoolean("app_blocked", false);
    }
}
