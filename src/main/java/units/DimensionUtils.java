package units;

import android.content.res.Resources;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    /** Density-independent pixels to whole pixels on this device, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Shows the text, or hides the view (GONE) when the text is empty. */
    public static void setTextOrHide(android.widget.TextView view, CharSequence text) {
        if (android.text.TextUtils.isEmpty(text)) {
            view.setVisibility(android.view.View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** Shows the view (VISIBLE) or hides it (GONE). */
    public static void setVisible(android.view.View view, boolean visible) {
        view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
