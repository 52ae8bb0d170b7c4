package com.brarivo.bestvideo.downloadhd.utils.googlereg;

public class Pattern {
    private final java.util.regex.Pattern pattern;

    private Pattern(java.util.regex.Pattern pattern) {
        this.pattern = pattern;
    }

    public static Pattern compile(String regex) {
        return new Pattern(java.util.regex.Pattern.compile(regex));
    }

    public RegexMatcher matcher(CharSequence input) {
        return new RegexMatcher(pattern.matcher(input));
    }
}
