package com.zentevio.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** True when the text holds something besides white space. */
    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /** A dimension resource in pixels. */
    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }
}
