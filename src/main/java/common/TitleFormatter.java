package common;

import android.content.Context;

/**
 * List titles as the screens show them: without surrounding blanks, never null.
 */
public final class TitleFormatter {

    private TitleFormatter() {
    }

    public static String format(Context context, String title) {
        return title == null ? "" : title.trim();
    }
}
