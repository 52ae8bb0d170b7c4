package com.google.cCCCccCcccCccc.cCCCccCcccCccc.cCCCccCcccCccc.cCCCccCcccCccc.cCCCccCcccCccc;

/**
 * Stand-in for the error reporter that RemoteConfig calls (its library is not served): prints the
 * stack trace.
 */
public class cCCCccCcccCccc {
    public static void cCCCccCcccCccc(Throwable t) {
        t.printStackTrace();
    }
}
