/*
 * Starts playback of a single track through the app's shared player, using a TRACK play context
 * built from the track's id.
 */
package playback

import android.app.Activity
import com.zentevio.content.Track
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager

/** Plays a track that a list shows. */
object PlaybackLauncher {

    @JvmStatic
    fun launch(activity: Activity, track: Track, shuffle: Boolean, downloadsMode: Boolean, source: String?) {
        // downloadsMode goes into the play context, and the request's queue holds just this one
        // track.
        val playContext = PlayContextFactory.create(PlayContext.Type.TRACK, track.id, downloadsMode)
        DependenciesManager.get().player.play(
            PlaybackRequest.withBuilder(playContext).tracks(listOf(track)).isShuffleOn(shuffle).build()
        )
    }
}
