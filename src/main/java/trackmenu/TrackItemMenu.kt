package trackmenu

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.zentevio.R
import com.zentevio.activity.AlbumActivity
import com.zentevio.activity.ArtistActivity
import com.zentevio.content.Track
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager
import common.TrackActions

/** A track's menu: play it, open its album or its artist, add it to My Music, download it (TrackActions). */
class TrackItemMenu(private val context: Context) {

    private var track: Track? = null
    private var source: String? = null

    fun setTrack(track: Track) {
        this.track = track
    }

    fun setSource(source: String?) {
        this.source = source
    }

    // The list screens' forms (the charts' tracks tab): the track, its list's source, and the play
    // that "Play" starts (the list from the track) instead of the track alone.

    private var playbackRequest: PlaybackRequest? = null

    fun track(track: Track) = setTrack(track)

    fun sourceId(sourceId: String?) = setSource(sourceId)

    fun eventSource(eventSource: String?) = setSource(eventSource)

    fun playbackRequest(request: PlaybackRequest) {
        playbackRequest = request
    }

    fun show() {
        val track = track ?: return
        val libraryActions = TrackActions.libraryActions(track, false)
        val items = arrayOf(
            context.getString(R.string.track_menu_play),
            context.getString(R.string.track_menu_album),
            context.getString(R.string.track_menu_artist)
        ) + libraryActions.map { it.getTitle(context) }
        AlertDialog.Builder(context)
            .setTitle(track.name)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> DependenciesManager.get().player.play(
                        playbackRequest ?: PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.TRACK, track.id, false))
                            .tracks(listOf(track)).build()
                    )
                    1 -> context.startActivity(Intent(context, AlbumActivity::class.java).also {
                        AlbumActivity.putAlbumExtras(it, track.albumId, track.albumName, false, false)
                    })
                    2 -> context.startActivity(Intent(context, ArtistActivity::class.java).also {
                        ArtistActivity.putArtistExtras(it, track.artistId, track.artistName, false, false, null)
                    })
                    else -> libraryActions[which - 3].onClick(null)
                }
            }
            .show()
    }
}

/** Builds a track's menu; show() opens it. */
fun trackItemMenu(context: Context, build: TrackItemMenu.() -> Unit): TrackItemMenu = TrackItemMenu(context).apply(build)
