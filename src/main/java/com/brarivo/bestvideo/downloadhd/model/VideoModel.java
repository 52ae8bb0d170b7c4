/*
 * Describes one downloadable video: its URL, display name, quality or byte size, extension, and
 * flags read by the list and the downloader. Every string field starts empty rather than null. The
 * class is Serializable, and DownloadHelper attaches it to a download task as extra data. Three
 * constructors fill it: two from a URL and page details, which differ only in taking a size or a
 * quality label, and one from a JSON object.
 */
package com.brarivo.bestvideo.downloadhd.model;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.brarivo.bestvideo.downloadhd.utils.StringCipher;
import com.brarivo.bestvideo.downloadhd.utils.TextCleaner;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoModel implements Serializable{
    public String downUrl ="";
    public String name ="";
    public String iconUrl ="";
    public String nativePath ="";
    public String siteUrl ="";
    /**
     * This value is passed to the download task's priority.
     */
    public int priority =0;
    public String quality ="";
    public String ext="";
    public long size =0;
    /**
     * ParseUrlAdapter shows the star marker only when this is true.
     */
    public boolean bigest;
    public String filePath ="";
    public VideoModel(){
    }

    /**
     * The size variant fixes quality to "X". A non-empty title becomes title + "_" + the file name
     * URLUtil guesses from the URL; an empty or null title is stored as given.
     */
    public VideoModel(String url, String siteUrl, String title,String ext, int size) {
        this.downUrl = url;
        this.siteUrl = siteUrl;
        this.name = title;
        this.ext = ext;
        this.size = size;
        this.quality = "X";
        String fileName = URLUtil.guessFileName(url, "Media", MimeTypeMap.getFileExtensionFromUrl(url));
        if (!TextUtils.isEmpty(title)) {
            this.name = title +"_"+fileName;
        }
    }
    public VideoModel(String url, String siteUrl, String title,String ext,String quality) {
        this.downUrl = url;
        this.siteUrl = siteUrl;
        this.name = title;
        this.ext = ext;
        this.quality =quality;
        String fileName = URLUtil.guessFileName(url, "Media", MimeTypeMap.getFileExtensionFromUrl(url));
        if (!TextUtils.isEmpty(title)) {
            this.name = title +"_"+fileName;
        }
    }
    /**
     * The opt getters return an empty string or 0 when a key is missing, so a partial object still
     * builds. The keys pass through StringCipher.decode. siteUrl, priority, nativePath, filePath
     * and bigest keep their defaults.
     */
    public VideoModel(JSONObject jsonObject) {
        this.name = TextCleaner.clean(jsonObject.optString(StringCipher.decode("atitlena!?me")));
        this.downUrl = jsonObject.optString(StringCipher.decode("aacamcadd!?ress"));
        this.iconUrl = jsonObject.optString(StringCipher.decode("imageopic!?"));
        this.size = jsonObject.optLong(StringCipher.decode("aicliss!?"));
        this.quality = jsonObject.optString(StringCipher.decode("aaacccf!?"));
        this.ext = jsonObject.optString(StringCipher.decode("koaiclt!?"));
    }
}
