/*
 * Installs a window-insets listener that pads the view by the system bars' insets on the sides
 * flagged true, added to the padding the view had when this method ran.
 */
package ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a view by the system bars' insets on the chosen sides, on top of its own padding.
 */
public final class ViewInsetsUtils {

    private ViewInsetsUtils() {
    }

    public static void applyInsets(View view, boolean left, boolean top, boolean right, boolean bottom) {
        // The padding is read once, outside the listener, so each inset pass adds the bars to this
        // base; reading it inside would stack the insets again on every pass.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(paddingLeft + (left ? bars.left : 0), paddingTop + (top ? bars.top : 0),
                    paddingRight + (right ? bars.right : 0), paddingBottom + (bottom ? bars.bottom : 0));
            // The insets go back unconsumed, so they are passed on unchanged.
            return windowInsets;
        });
    }
}
