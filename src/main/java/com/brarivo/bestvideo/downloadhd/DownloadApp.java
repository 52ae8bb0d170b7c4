/*
 * Sets the static instance and appContext before anything else runs, then starts the remote config
 * fetch; calling onCreate again, as the config test does, fetches once more.
 */
package com.brarivo.bestvideo.downloadhd;

import android.app.Application;
import android.content.Context;

import com.brarivo.bestvideo.downloadhd.remote.RemoteConfig;

/**
 * The application: holds itself for the static helpers and loads the remote config at start.
 */
public class DownloadApp extends Application {
    public static DownloadApp instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        RemoteConfig.getInstance().fetchConfig();
    }
}
