package com.lzy.okserver;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for OkServer's download task (OkServer is not served), under the names the app calls:
 * it downloads its request into the public Downloads folder, one task at a time, the highest
 * priority first.
 */
public class cCCCccCcccCccc_2 implements Runnable {
    private static final Map<String, cCCCccCcccCccc_2> SAVED = new ConcurrentHashMap<>();
    private static final ExecutorService QUEUE = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, Comparator.comparingInt(r -> -((cCCCccCcccCccc_2) r).priority)));

    private final String tag;
    private final GetRequest<?> request;
    private int priority;
    private Serializable extra;
    private String fileName;
    private com.lzy.okserver.cCCCccCcccCccc.cCCCccCcccCccc listener;

    private cCCCccCcccCccc_2(String tag, GetRequest<?> request) {
        this.tag = tag;
        this.request = request;
    }

    /** A new task for the request. */
    public static cCCCccCcccCccc_2 cCCCccCcccCccc(String tag, GetRequest request) {
        return new cCCCccCcccCccc_2(tag, request);
    }

    /** Priority. */
    public cCCCccCcccCccc_2 cCCCccCcccCccc(int priority) {
        this.priority = priority;
        return this;
    }

    /** Extra data kept with the task. */
    public cCCCccCcccCccc_2 cCCCccCcccCccc(Serializable extra) {
        this.extra = extra;
        return this;
    }

    /** Save: keeps the task under its tag for this process. */
    public cCCCccCcccCccc_2 cCCCccCcccCccc() {
        SAVED.put(tag, this);
        return this;
    }

    /** The file name in the Downloads folder. */
    public cCCCccCcccCccc_2 cCCCccCcccCccc(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Registers the listener. */
    public cCCCccCcccCccc_2 cCCCccCcccCccc(com.lzy.okserver.cCCCccCcccCccc.cCCCccCcccCccc listener) {
        this.listener = listener;
        return this;
    }

    /** Start: queues the download. */
    public void ccCCcCcCcccCCcc() {
        QUEUE.execute(this);
    }

    @Override
    public void run() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, fileName);
        Throwable error = null;
        try (okhttp3.Response response = request.newCall().execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            dir.mkdirs();
            Files.copy(response.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            file.delete();
            error = e;
        }
        final Throwable failure = error;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure == null) {
                    listener.onFinish(file);
                } else {
                    listener.onError(failure);
                }
            });
        }
    }
}
