package com.quararex.woa;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** Splits by a literal separator; null gives an empty array. */
    public static String[] split(String text, String separator) {
        return text == null ? new String[0] : text.split(Pattern.quote(separator));
    }
}
