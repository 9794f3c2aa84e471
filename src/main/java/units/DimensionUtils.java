package units;

import android.content.res.Resources;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    /** Density-independent pixels to whole pixels on this device, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
