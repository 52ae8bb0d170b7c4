package com.lzy.okserver.cCCCccCcccCccc;

import java.io.File;

/**
 * Stand-in for OkServer's download listener (OkServer is not served), under the name the app
 * uses. Called on the main looper.
 */
public interface cCCCccCcccCccc {
    void onFinish(File file);

    void onError(Throwable error);
}
