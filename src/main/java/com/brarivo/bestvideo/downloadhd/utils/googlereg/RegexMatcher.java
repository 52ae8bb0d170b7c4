package com.brarivo.bestvideo.downloadhd.utils.googlereg;

import java.util.regex.Matcher;

public class RegexMatcher {
    private final Matcher matcher;

    RegexMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean find() {
        return matcher.find();
    }

    public String group(int group) {
        return matcher.group(group);
    }
}
