package com.cCCCccCcccCccc.cCCCccCcccCccc;

/**
 * Stand-in for the error reporter that VideoLinkFetcher calls (its library is not served): prints
 * the stack trace.
 */
public class cCCCccCcccCccc_2 {
    public static void ccCCcCcCcccCCcc(Throwable t) {
        t.printStackTrace();
    }
}
