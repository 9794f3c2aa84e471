/*
 * Stores a track and its display state through chained setters; bind writes them into
 * item_track_row and leaves tap handling to the base class's bindClicks, while equals and hashCode
 * let Epoxy's diff decide when a row must be bound again.
 */
package trackrow

import android.view.View
import android.widget.TextView
import com.zentevio.R
import com.zentevio.content.Track
import com.zentevio.download.DownloadStatus
import listrow.ListRowModel
import com.zentevio.ui.tracks.PlayingStatus

/**
 * A row of a track list (the charts, the member's top tracks): its rank, name and artist, whether it
 * plays now, a mark when it is downloaded; the selected row is highlighted. A tap goes to onClick, a
 * long tap to onLongClick (the track's menu).
 */
class TrackRowModel : ListRowModel<TrackRowModel>() {

    /**
     * Must be set through track(Track) before bind or track(), which otherwise throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var rowTrack: Track
    private var playingStatus: PlayingStatus = PlayingStatus.NONE
    private var selected: Boolean = false
    private var downloadStatus: DownloadStatus? = null

    fun track(track: Track): TrackRowModel {
        rowTrack = track
        return this
    }

    fun track(): Track = rowTrack

    fun playingStatus(playingStatus: PlayingStatus): TrackRowModel {
        this.playingStatus = playingStatus
        return this
    }

    fun selected(selected: Boolean): TrackRowModel {
        this.selected = selected
        return this
    }

    fun downloadStatus(downloadStatus: DownloadStatus?): TrackRowModel {
        this.downloadStatus = downloadStatus
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_track_row

    override fun bind(view: View) {
        // Each looked-up view must exist in the layout, or the !! throws NullPointerException.
        view.findViewById<TextView>(R.id.track_row_position)!!.text = position.toString()
        view.findViewById<TextView>(R.id.track_row_name)!!.text = rowTrack.name
        view.findViewById<TextView>(R.id.track_row_artist)!!.text = rowTrack.artistName
        view.findViewById<View>(R.id.track_row_playing)!!.visibility =
            if (playingStatus == PlayingStatus.NONE) View.GONE else View.VISIBLE
        // A null status counts as not downloaded.
        view.findViewById<View>(R.id.track_row_downloaded)!!.visibility =
            if (downloadStatus?.isDownloaded == true) View.VISIBLE else View.GONE
        view.isSelected = selected
        // Background 0 is transparent, which removes the highlight from a recycled row.
        view.setBackgroundColor(if (selected) SELECTED_COLOR else 0)
        bindClicks(view)
    }

    /**
     * Track name and artist are compared only through the track id, and the download status only
     * by isDownloaded, so other changes to them do not make the row bind again.
     */
    override fun equals(other: Any?): Boolean =
        other is TrackRowModel && super.equals(other) && trackId() == other.trackId() && position == other.position &&
            playingStatus == other.playingStatus && selected == other.selected &&
            downloadStatus?.isDownloaded == other.downloadStatus?.isDownloaded

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (trackId()?.hashCode() ?: 0)) + position

    /**
     * Null while no track is set, so equals and hashCode work on a model that has no track yet.
     */
    private fun trackId(): String? = if (::rowTrack.isInitialized) rowTrack.id else null

    private companion object {
        const val SELECTED_COLOR = 0x1F2196F3
    }
}
