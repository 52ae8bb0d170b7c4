/*
 * Queues file downloads for VideoModel items through OkGo's OkServer download tasks. getInstance
 * lazily creates one shared helper. download builds a GET request that carries the web fragment's
 * cookie, keys a task by the download URL, stores the model as the task's extra data, saves the
 * task and starts it. downloadWithDefaults does the same with no listener.
 */
package com.brarivo.bestvideo.downloadhd.down;

import android.text.TextUtils;

import com.brarivo.bestvideo.downloadhd.Fragment.AgentWebFragment;
import com.brarivo.bestvideo.downloadhd.model.VideoModel;
import com.brarivo.bestvideo.downloadhd.utils.Md5Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.DownloadTask;
import com.lzy.okserver.download.DownloadListener;

public class DownloadHelper {
    private static DownloadHelper instance;

    public static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    private DownloadHelper() {
    }

    public void download(VideoModel video, DownloadListener listener) {
        // A leading dot is added only when ext is present, so an empty ext gives a file name with
        // no trailing dot.
        String ext = TextUtils.isEmpty(video.ext) ? "" : "."+video.ext;
        GetRequest request = OkGo.get(video.downUrl);
        request.headers("Cookie", AgentWebFragment.cookie);
        DownloadTask.request(video.downUrl, request)
                .priority(video.priority)
                .extra(video)
                .save()
                .fileName(Md5Util.md5(video.name + video.quality)+ext.trim())
                .register(listener)
                .start();
    }

    public void downloadWithDefaults(VideoModel video) {
        download(video, null);
    }
}
