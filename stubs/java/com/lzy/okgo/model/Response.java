package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response (OkGo 3 is not served): the body that was read, null when none.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
