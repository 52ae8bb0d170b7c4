package com.brarivo.bestvideo.downloadhd.model;

/**
 * The promo app's link, image and title, all null until assigned.
 */
public class ParsedInfo {
    public String url;
    public String image;
    public String title;
}
