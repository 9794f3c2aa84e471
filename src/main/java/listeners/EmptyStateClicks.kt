package listeners

import android.app.Activity
import android.view.View

/** The clicks that empty states share. */
object EmptyStateClicks {

    /** Loads the screen again. */
    @JvmStatic
    fun retryClickListener(): View.OnClickListener = View.OnClickListener { view ->
        (view.context as? Activity)?.recreate()
    }
}
