/*
 * Four mutable static lists plus decode. The lists start empty, nothing in this class clears them,
 * and any class may read or change them.
 */
package com.brarivo.bestvideo.downloadhd.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the URL lists that the remote config fills. The app's hidden strings are not decoded in
 * this project: decode returns its text as given.
 */
public class StringCipher {
    public static List<String> nativeLoadUrls = new ArrayList<>();
    /**
     * The config test expects exactly the config's url values here, in the config's order.
     */
    public static List<String> notSupportUrls = new ArrayList<>();
    public static List<String> notJianceUrls = new ArrayList<>();
    public static List<String> onlyShowFirst = new ArrayList<>();

    public static String decode(String text) {
        return text;
    }
}
