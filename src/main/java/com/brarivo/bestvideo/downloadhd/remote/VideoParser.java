/*
 * Defines the callback that all parsers share; the base parse has an empty body, so when it is
 * called directly its callback never runs.
 */
package com.brarivo.bestvideo.downloadhd.remote;

import com.brarivo.bestvideo.downloadhd.model.VideoModel;

import java.util.List;

/**
 * The base of the page parsers: a parser reads the page at baseUrl and hands its download
 * options to the callback.
 */
public class VideoParser {

    public interface ParseCallback {
        /**
         * models is null when the page could not be read.
         */
        void onParsed(String baseUrl, List<VideoModel> models);
    }

    public void parse(String baseUrl, String title, ParseCallback callback) {
        // The base has nothing to fetch; each parser does its own request.
    }
}
