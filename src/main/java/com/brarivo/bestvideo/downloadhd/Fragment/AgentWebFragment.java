/*
 * One static cookie string, shared process-wide; it stays until something overwrites it.
 */
package com.brarivo.bestvideo.downloadhd.Fragment;

/**
 * The browser's cookie for the page being viewed, sent with every download. The browser that
 * sets it is not part of this project.
 */
public class AgentWebFragment {
    public static String cookie;
}
