/*
 * Holds a track, its download state and two row listeners set by chained setters; bind fills the
 * title, artist and downloaded mark and attaches tap and long-press handlers to the row's root
 * view, and unbind removes them.
 */
package trackitem

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R
import com.zentevio.content.Track
import com.zentevio.download.DownloadStatus

/**
 * A track as an Epoxy row: its name, its artist and whether it is downloaded; a tap and a long press
 * go to the screen's listeners with the row's model, view and position.
 */
class TrackItemModel_ : EpoxyModel<View>() {

    private var track: Track? = null
    private var downloadState = DownloadStatus.State.NONE
    private var onClick: ((TrackItemModel_, View, View, Int) -> Unit)? = null
    private var onLongClick: ((TrackItemModel_, View, View, Int) -> Unit)? = null
    /**
     * Set only by id(), so listeners get the model id as their position, e.g. id(3L) gives 3.
     */
    private var position = 0

    fun track(track: Track) = apply { this.track = track }

    /**
     * Throws NullPointerException if track(Track) was never called.
     */
    fun track(): Track = track!!

    fun downloadState(state: DownloadStatus.State) = apply { downloadState = state }

    fun onTrackClick(listener: (TrackItemModel_, View, View, Int) -> Unit) = apply { onClick = listener }

    fun onTrackLongClick(listener: (TrackItemModel_, View, View, Int) -> Unit) = apply { onLongClick = listener }

    override fun id(id: Long): TrackItemModel_ {
        position = id.toInt()
        super.id(id)
        return this
    }

    override fun getDefaultLayout() = R.layout.track_item_row

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.track_item_title)?.text = track?.name
        view.findViewById<TextView>(R.id.track_item_artist)?.text = track?.artistName
        view.findViewById<View>(R.id.track_item_downloaded)?.visibility =
            if (downloadState == DownloadStatus.State.DOWNLOADED) View.VISIBLE else View.GONE
        // The root view is passed both as the row and as the clicked view.
        view.setOnClickListener { clicked -> onClick?.invoke(this, view, clicked, position) }
        view.setOnLongClickListener { clicked ->
            onLongClick?.invoke(this, view, clicked, position)
            // Consumes the long press only when a listener is set; otherwise it stays unhandled.
            onLongClick != null
        }
    }

    override fun unbind(view: View) {
        // Drops the handlers that capture this model, so a recycled view does not call it.
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
    }
}
