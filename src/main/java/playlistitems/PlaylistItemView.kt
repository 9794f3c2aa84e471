/*
 * Lays out a playlist row in code, with no XML. It is a horizontal bar: a vertical column of title
 * over subtitle takes the spare width, and the overflow text sits at the end. The three views are
 * public so PlaylistItemModel sets their text, visibility and listeners directly.
 */
package playlistitems

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zentevio.R

/** A playlist's row: its name, and under it its track count and whether it is downloaded; an overflow button. */
class PlaylistItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val title = TextView(context).apply { textSize = 16f }
    val subtitle = TextView(context)
    val overflow = TextView(context).apply {
        text = context.getString(R.string.playlist_item_more)
        contentDescription = context.getString(R.string.playlist_item_more_description)
        textSize = 20f
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12dp in pixels, truncated; for example, density 2.0 gives 24 px on every side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(subtitle)
        }
        // Width 0 with weight 1 gives the text column all the width the overflow button leaves,
        // which pushes the button to the right edge.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(overflow)
    }
}
