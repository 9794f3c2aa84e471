/*
 * Stand-in for androidx.percentlayout's PercentLayoutHelper (the library is not served here): only what
 * this app's Giphy cover views use, the per-child PercentLayoutInfo that PercentFrameLayout sizes by.
 */
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    /** A child's percent sizing: its aspect ratio (width / height); 0 or less leaves its height as laid out. */
    public static class PercentLayoutInfo {
        public float aspectRatio;
    }
}
