package com.dorrora.twenty20.sdk.driver;

import android.support.annotation.Nullable;

/**
 * Null-safe string checks for the driver classes: two nulls are equal, and null, "" and
 * whitespace-only strings are blank.
 */
class StringUtils {

    static boolean isBlank(@Nullable String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean equals(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equals(b);
    }

    static boolean equalsIgnoreCase(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
