package playback

import android.app.Activity
import android.content.Context
import com.zentevio.content.Track
import com.zentevio.player.playcontext.PlayContext
import common.TrackActions

/** Plays a list's play context from a tapped track, the list's tracks first (as TrackActions does). */
object TrackPlayback {

    @JvmStatic
    fun playTracks(context: Context?, track: Track, playContext: PlayContext, index: Int, tracks: List<Track>,
                   source: String?) {
        TrackActions.playTrack(context as? Activity, track, playContext, index, tracks, null, source)
    }
}
