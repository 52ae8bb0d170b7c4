package com.logging.util;

import android.util.Log;

/**
 * Stand-in for the logging library that AppConfig calls (it is not served): the message and its
 * values, one after another, to the debug log.
 */
public class Logger {
    public static void log(String message, Object... values) {
        StringBuilder line = new StringBuilder(message);
        for (Object value : values) {
            line.append(value);
        }
        Log.d("Logger", line.toString());
    }
}
