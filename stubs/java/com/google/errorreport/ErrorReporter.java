package com.google.errorreport;

/**
 * Stand-in for the error reporter that RemoteConfig calls (its library is not served): prints the
 * stack trace.
 */
public class ErrorReporter {
    public static void report(Throwable t) {
        t.printStackTrace();
    }
}
