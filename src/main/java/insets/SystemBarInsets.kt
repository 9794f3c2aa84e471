package insets

import android.view.View
import ui.ViewInsetsUtils

/**
 * Pads the view by the status bar's height on top, and by the navigation bar's at the bottom
 * where handleNavBar says so, so its content clears the system bars. A missing view is left alone.
 */
fun View?.applySystemBarInsets(handleNavBar: Boolean = false) {
    if (this != null) {
        ViewInsetsUtils.applyInsets(this, false, true, false, handleNavBar)
    }
}

/** Pads the view clear of the status bar, and of the navigation bar where bottomPadding says so. */
fun View?.fitsSystemWindows(bottomPadding: Boolean = false) = applySystemBarInsets(bottomPadding)
