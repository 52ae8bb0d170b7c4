package com.lzy.okserver;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadListener;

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
 * Stand-in for OkServer's download task (OkServer is not served): it downloads its request into
 * the public Downloads folder, one task at a time, the highest priority first.
 */
public class DownloadTask implements Runnable {
    private static final Map<String, DownloadTask> SAVED = new ConcurrentHashMap<>();
    /**
     * One download runs at a time here, whereas OkServer runs several tasks at once by default.
     */
    private static final ExecutorService QUEUE = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, Comparator.comparingInt(r -> -((DownloadTask) r).priority)));

    private final String tag;
    private final GetRequest<?> request;
    private int priority;
    private Serializable extra;
    private String fileName;
    private DownloadListener listener;

    private DownloadTask(String tag, GetRequest<?> request) {
        this.tag = tag;
        this.request = request;
    }

    /** A new task for the request. */
    public static DownloadTask request(String tag, GetRequest request) {
        return new DownloadTask(tag, request);
    }

    public DownloadTask priority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Extra data kept with the task. */
    public DownloadTask extra(Serializable extra) {
        this.extra = extra;
        return this;
    }

    /** Keeps the task under its tag for this process. */
    public DownloadTask save() {
        // This keeps the task only in memory for this process, whereas OkServer stores it in its
        // database.
        SAVED.put(tag, this);
        return this;
    }

    /** The file name in the Downloads folder. */
    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Registers the listener. */
    public DownloadTask register(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Queues the download. */
    public void start() {
        QUEUE.execute(this);
    }

    @Override
    public void run() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, fileName);
        Throwable error = null;
        // The body is copied whole, with no progress reports or resume, unlike OkServer.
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
