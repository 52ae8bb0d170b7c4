package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for OkGo's GET request (OkGo 3 is not served); OkHttp does the HTTP work. A URL that
 * is not an http(s) address goes to the full URL in the system property okgo.server, and fails
 * when that is not set.
 */
public class GetRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * A null value sends no header.
     */
    public GetRequest<T> headers(String name, String value) {
        if (value != null) {
            headers.set(name, value);
        }
        return this;
    }

    /**
     * Throws IllegalArgumentException when the URL does not parse or no server is set for it.
     */
    public Call newCall() {
        String target = url != null && url.matches("(?i)https?://.*") ? url : System.getProperty("okgo.server");
        if (target == null) {
            throw new IllegalArgumentException("no server for " + url);
        }
        return CLIENT.newCall(new Request.Builder().url(HttpUrl.get(target)).headers(headers.build()).tag(tag).build());
    }

    /**
     * Runs the request in the background and calls back on the main looper: onSuccess for a 2xx
     * status, onError for any other status, a failed request or a URL that does not parse.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            call = newCall();
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onError(new Response<String>(null)));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<String>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    final Response<String> result = new Response<>(r.body().string());
                    final boolean ok = r.isSuccessful();
                    main.post(() -> {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
