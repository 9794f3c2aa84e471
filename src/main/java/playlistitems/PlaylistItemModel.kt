/*
 * Shows one playlist as a row in an Epoxy list, in a PlaylistItemView built in code. Callers set
 * up the model with chained setters, and some fields have two setter spellings. bind turns the
 * fields into the row: the name as title, and a plural track count as subtitle that is wrapped in
 * a downloaded label when downloaded. It dims the row when offline and not downloaded, and shows
 * the overflow button only when an overflow listener is set. Each listener gets the model, the
 * row, the tapped view and the row's adapter position at tap time. equals covers exactly what bind
 * displays.
 */
package playlistitems

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R
import com.zentevio.content.Playlist2
import com.zentevio.download.DownloadStatus

/**
 * A playlist as an Epoxy row (my playlists, the listening history's playlists): a tap and a long
 * press go to the screen's listeners with the row's model, view and position.
 */
class PlaylistItemModel : EpoxyModel<PlaylistItemView>() {

    /**
     * Null until setPlaylist or playlist(Playlist2) is called; bind shows nothing until then.
     */
    private var playlist: Playlist2? = null
    /**
     * NONE leaves the subtitle as the bare count, and with connected false it dims the row.
     */
    private var downloadState = DownloadStatus.State.NONE
    private var onClick: ((PlaylistItemModel, PlaylistItemView, View, Int) -> Unit)? = null
    private var onLongClick: ((PlaylistItemModel, PlaylistItemView, View, Int) -> Unit)? = null

    /**
     * Throws a NullPointerException if no playlist has been set yet.
     */
    fun playlist(): Playlist2 = playlist!!

    /**
     * apply returns this model, so the setters chain.
     */
    fun setPlaylist(playlist: Playlist2) = apply { this.playlist = playlist }

    fun setDownloadStatus(state: DownloadStatus.State) = apply { downloadState = state }

    fun setOnClick(listener: (PlaylistItemModel, PlaylistItemView, View, Int) -> Unit) = apply { onClick = listener }

    fun setOnLongClick(listener: (PlaylistItemModel, PlaylistItemView, View, Int) -> Unit) = apply { onLongClick = listener }

    // My playlists' forms: the row's overflow button opens its menu; while offline, a playlist that
    // isn't downloaded is dimmed.

    private var connected = true
    /**
     * While null, bind hides the overflow button (GONE).
     */
    private var onOverflowClick: ((PlaylistItemModel, PlaylistItemView, View, Int) -> Unit)? = null

    /**
     * This, downloadStatus and clickListener write the same fields as setPlaylist,
     * setDownloadStatus and setOnClick.
     */
    fun playlist(playlist: Playlist2) = setPlaylist(playlist)

    fun downloadStatus(state: DownloadStatus.State) = setDownloadStatus(state)

    fun connected(connected: Boolean) = apply { this.connected = connected }

    fun clickListener(listener: (PlaylistItemModel, PlaylistItemView, View, Int) -> Unit) = setOnClick(listener)

    fun overflowClickListener(listener: (PlaylistItemModel, PlaylistItemView, View, Int) -> Unit) = apply { onOverflowClick = listener }

    /**
     * Zero means no layout resource; the row comes from buildView instead.
     */
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = PlaylistItemView(parent.context)

    override fun bind(view: PlaylistItemView) {
        val playlist = playlist ?: return
        view.title.text = playlist.name
        // trackCount is passed twice: once to pick the plural form and once as the format
        // argument. For example, 1 picks the singular text with 1 filled in.
        val count = view.resources.getQuantityString(R.plurals.playlist_item_tracks, playlist.trackCount, playlist.trackCount)
        // Only DOWNLOADED wraps the count inside the downloaded string; any other state shows the
        // count alone.
        view.subtitle.text = if (downloadState == DownloadStatus.State.DOWNLOADED) {
            view.context.getString(R.string.playlist_item_downloaded, count)
        } else {
            count
        }
        // Examples: connected false with NONE gives 0.5; connected false with DOWNLOADED gives 1;
        // connected true always gives 1.
        view.alpha = if (connected || downloadState == DownloadStatus.State.DOWNLOADED) 1f else 0.5f
        view.overflow.visibility = if (onOverflowClick == null) View.GONE else View.VISIBLE
        // Listeners are set on every bind because rows are recycled. The position is looked up
        // when tapped, not at bind, so a row that moved since binding reports its current place.
        view.overflow.setOnClickListener { clicked -> onOverflowClick?.invoke(this, view, clicked, positionOf(view)) }
        view.setOnClickListener { clicked -> onClick?.invoke(this, view, clicked, positionOf(view)) }
        // The listener's own return value doesn't exist; the lambda's result is whether a
        // long-click listener is set.
        view.setOnLongClickListener { clicked ->
            onLongClick?.invoke(this, view, clicked, positionOf(view))
            // true consumes the long press only when a listener handled it; false lets the view's
            // default handling go on.
            onLongClick != null
        }
    }

    /**
     * NO_POSITION when the row isn't attached directly to a RecyclerView, for example after it was
     * detached.
     */
    private fun positionOf(view: View) = (view.parent as? RecyclerView)?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION

    /**
     * Epoxy compares models with equals to decide whether to rebind. Listeners aren't compared, so
     * a new lambda alone doesn't rebind, and the row keeps the lambdas from its last bind.
     */
    override fun equals(other: Any?): Boolean =
        other is PlaylistItemModel && super.equals(other) && playlist?.id == other.playlist?.id &&
            playlist?.name == other.playlist?.name && playlist?.trackCount == other.playlist?.trackCount &&
            downloadState == other.downloadState && connected == other.connected

    /**
     * Uses only fields that equals also compares, so equal models always get equal hashes.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (playlist?.id?.hashCode() ?: 0)) + downloadState.hashCode()

    /**
     * Drops the listeners so a recycled view can't call back into this model.
     */
    override fun unbind(view: PlaylistItemView) {
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
        view.overflow.setOnClickListener(null)
    }
}
