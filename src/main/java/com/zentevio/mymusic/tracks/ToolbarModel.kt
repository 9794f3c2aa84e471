/*
 * An Epoxy model that builds its PlayToolbar in code and starts playback from it. The chained
 * setters store the tracks, play context and report source before the model is shown, bind wires
 * Play and Shuffle to play, and unbind clears both listeners. play reads the fields when tapped,
 * not when bound, so it uses whatever they held last.
 */
package com.zentevio.mymusic.tracks

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.content.Track
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.reporting.amplitude.events.logPlaybackStart
import com.zentevio.util.dependencies.DependenciesManager

/**
 * A track list's play header (a PlayToolbar row): Play and Shuffle play the list's tracks in its play
 * context, reported with the list's source.
 */
class ToolbarModel : EpoxyModel<PlayToolbar>() {

    private var tracks: List<Track> = emptyList()
    private var playContext: PlayContext? = null
    private var sourceId: String? = null
    private var genreId: String? = null
    private var genreName: String? = null

    fun tracks(tracks: List<Track>): ToolbarModel {
        this.tracks = tracks
        return this
    }

    fun playContext(playContext: PlayContext?): ToolbarModel {
        this.playContext = playContext
        return this
    }

    fun sourceId(sourceId: String?): ToolbarModel {
        this.sourceId = sourceId
        return this
    }

    fun genreId(genreId: String?): ToolbarModel {
        this.genreId = genreId
        return this
    }

    fun genreName(genreName: String?): ToolbarModel {
        this.genreName = genreName
        return this
    }

    /**
     * No layout resource is given, because buildView below creates the view directly.
     */
    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): View = PlayToolbar(parent.context)

    override fun bind(view: PlayToolbar) {
        view.setPlayListener { play(false) }
        view.setShuffleListener { play(true) }
    }

    override fun unbind(view: PlayToolbar) {
        view.setPlayListener(null)
        view.setShuffleListener(null)
    }

    private fun play(shuffle: Boolean) {
        // A tap does nothing until a play context is set, and nothing for an empty track list.
        val context = playContext ?: return
        if (tracks.isEmpty()) {
            return
        }
        DependenciesManager.get().player.play(PlaybackRequest.withBuilder(context).tracks(tracks).isShuffleOn(shuffle).build())
        // The genre's name (or id) tells the report which list the play came from.
        logPlaybackStart(sourceId ?: genreName ?: genreId) {}
    }

    /**
     * Only tracks and play context decide equality, so changing the source or genre fields alone
     * doesn't count as a change.
     */
    override fun equals(other: Any?): Boolean =
        other is ToolbarModel && super.equals(other) && tracks == other.tracks && playContext == other.playContext

    /**
     * playContext is left out here, which still agrees with equals, since equal models also have
     * equal tracks.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + tracks.hashCode()
}
