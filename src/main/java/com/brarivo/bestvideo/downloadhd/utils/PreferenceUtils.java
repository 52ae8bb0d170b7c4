/*
 * All helpers open the same private file named downloadhd, so keys written here are the ones
 * AppStateUtils and the tests read through getPreferences.
 */
package com.brarivo.bestvideo.downloadhd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class PreferenceUtils {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("downloadhd", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background but updates the in-memory map at once, so a
        // getInt that follows sees the new value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
