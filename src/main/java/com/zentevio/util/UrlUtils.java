package com.zentevio.util;

import android.webkit.URLUtil;

/** Checks on addresses. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** True for an http or https address, false for null, empty or other text. */
    public static boolean isUrl(String url) {
        return url != null && URLUtil.isNetworkUrl(url);
    }
}
