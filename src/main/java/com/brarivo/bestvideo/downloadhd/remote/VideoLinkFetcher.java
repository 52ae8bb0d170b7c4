/*
 * Scrapes the page at a base URL for the first "/video_redirect/?src=" link and reports it as a
 * VideoModel through the ParseCallback. Each fetcher instance fetches a given base URL at most
 * once.
 */
package com.brarivo.bestvideo.downloadhd.remote;

import android.text.TextUtils;

import com.brarivo.bestvideo.downloadhd.model.VideoModel;
import com.errorreport.ErrorReporter;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoLinkFetcher extends VideoParser {
    /**
     * Holds every base URL this instance has requested. It is never cleared, so it grows for the
     * life of the instance.
     */
    ArrayList seenUrls;

    public VideoLinkFetcher() {
        seenUrls = new ArrayList();
    }

    @Override
    public void parse(final String baseUrl, final String title, final ParseCallback callback) {
        super.parse(baseUrl, title, callback);

        // A repeated URL gets no callback at all, although super.parse has already run for it.
        if (seenUrls.contains(baseUrl)) {
            return; // each url is fetched only once
        } else {
            seenUrls.add(baseUrl);
        }

        OkGo.<String>get(baseUrl).tag(baseUrl).execute(new StringCallback() {

            @Override
            public final void onSuccess(Response<String> stringResponse) {
                CopyOnWriteArrayList modelInfos = new CopyOnWriteArrayList();
                try {
                    String res = stringResponse.body();
                    if (!TextUtils.isEmpty(res)) {
                        // regex for the matching url
                        String regex = "href=\"/video_redirect/\\?src=(.*?)\"";
                        if (!TextUtils.isEmpty(res)) {
                            Matcher m = Pattern.compile(regex).matcher(res);
                            // find stops at the first match, so a page with two redirect links
                            // yields only one model.
                            if (m.find()) {
                                String url = m.group(1);
                                // The captured src is URL-decoded. A random suffix from 0 to 99 is
                                // appended to the title, so "Clip" may become "Clip57".
                                modelInfos.add(new VideoModel(URLDecoder.decode(url, "UTF-8"), baseUrl, title + new Random().nextInt(100), "mp4", "..."));
                            }
                        }
                    }
                } catch (Throwable t) {
                    ErrorReporter.report(t);

                } finally {
                    // The finally block reports even when parsing fails, giving a possibly empty
                    // list. onError passes null instead, so callers must handle both an empty list
                    // and null.
                    callback.onParsed(baseUrl, modelInfos);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onParsed(baseUrl, null);
            }
        });
    }

}
