package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import androidx.mediarouter.media.MediaRouter

class CustomMediaRouteButton(context: Context, attrs: AttributeSet?) : MediaRouteButton(context, attrs) {

    private var mediaRouter: MediaRouter? = null

    init {
        // The layout editor preview never fetches a router, and a null router leaves the button
        // shown.
        if (!isInEditMode) {
            mediaRouter = MediaRouter.getInstance(getContext())
        }
    }

    override fun refreshRoute() {
        // The button is hidden only when a router is present and has no route for the selector
        if (mediaRouter == null || mediaRouter!!.isRouteAvailable(routeSelector, 1)) {
            alpha = 1f
            isClickable = true
            super.refreshRoute()
        } else {
            // Alpha hides the button without removing it, so it keeps its layout space, and it
            // stops taking clicks.
            alpha = 0f
            isClickable = false
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Re-runs the route check so visibility stays in step after enabling.
        refreshRoute()
    }
}
