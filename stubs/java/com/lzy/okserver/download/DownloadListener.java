package com.lzy.okserver.download;

import java.io.File;

/**
 * Stand-in for OkServer's download listener (OkServer is not served). Called on the main looper.
 */
public interface DownloadListener {
    /**
     * OkServer's callbacks also receive a Progress.
     */
    void onFinish(File file);

    void onError(Throwable error);
}
