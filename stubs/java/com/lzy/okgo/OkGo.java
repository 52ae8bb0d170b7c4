package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

/**
 * Stand-in for the OkGo HTTP library (OkGo 3 is not served): the one entry point the app calls.
 */
public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
