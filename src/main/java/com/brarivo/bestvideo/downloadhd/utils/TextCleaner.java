/*
 * Removes backslash, slash, colon, star, question mark, quote, angle brackets, pipe and line
 * breaks, then trims, so " a/b:c?\n " becomes "abc".
 */
package com.brarivo.bestvideo.downloadhd.utils;

public class TextCleaner {
    /**
     * The name trimmed, without the characters that a file name can't hold; null gives "".
     */
    public static String clean(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\r\\n]", "").trim();
    }
}
