package com.brarivo.bestvideo.downloadhd.model;

/**
 * A plain holder of three texts, all null until assigned.
 */
public class ParsedInfo {
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
}
