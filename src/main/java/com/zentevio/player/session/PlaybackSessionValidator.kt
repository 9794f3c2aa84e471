/*
 * Listens to the player, and for each new track starts one coroutine that asks the repository to
 * validate the session. Only a refusal for the track that is still current pauses playback, logs
 * it, sends an analytics event and shows a toast.
 */
package com.zentevio.player.session

import analytics.AnalyticsEvent
import android.content.Context
import com.torraria.player.player_v2.model.PlayerTrack
import com.zentevio.R
import com.zentevio.login.LoginManager
import com.zentevio.player.PlayerController
import com.zentevio.reporting.EventReporter
import com.zentevio.util.UiUtils
import crash.CrashReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import media.MediaInfo
import offlinestatus.OfflineStatusManager
import player.PlayerEventListener

/**
 * Validates the playback session of each new track that the player starts, while online and
 * signed in. A refusal that forbids streaming here (another device streams on the account, no
 * entitlement, not signed in, device not registered) pauses the player, tells the member and is
 * reported.
 */
internal class PlaybackSessionValidator(
    private val context: Context,
    private val playerController: PlayerController,
    private val repository: PlaybackSessionRepository,
    private val offlineStatusManager: OfflineStatusManager,
    private val crashReporter: CrashReporter,
    private val loginManager: LoginManager,
    private val playbackReporter: EventReporter
) : PlayerEventListener {

    /**
     * SupervisorJob keeps one failed validation from cancelling the scope, so later tracks still
     * get validated. The Main dispatcher runs pause and toast on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var validation: Job? = null

    override fun onPlayerTrackChanged(playerTrack: PlayerTrack, isNewTrack: Boolean) {
        // Repeat change events for the same track are ignored, as are all tracks while offline or
        // signed out.
        if (!isNewTrack || offlineStatusManager.isOffline || !loginManager.isLoggedIn) {
            return
        }
        // When the player has no media info, the fallback carries only the track id, with zeros
        // and nulls elsewhere.
        val mediaInfo = playerController.currentTrackMediaInfo
            ?: MediaInfo(playerTrack.trackId, null, 0, 0, 0, null, null)
        // Cancelling the previous validation means only the newest track's request can still act.
        validation?.cancel()
        validation = scope.launch {
            val result = repository.validateSession(playerTrack, mediaInfo)
            // The uniqueId check drops a late refusal that arrives after the player has moved on,
            // so a different track is never paused.
            if (result is SessionResult.Failure && stopsPlayback(result.error) &&
                playerController.currentTrack?.uniqueId == playerTrack.uniqueId
            ) {
                onRefused(playerTrack, result.error)
            }
        }
    }

    private fun stopsPlayback(error: SessionError): Boolean = when (error) {
        // Only these four errors pause playback; server, not-found, parameter, unknown and
        // missing-session errors let playback continue.
        SessionError.ACCOUNT_STREAMING_ON_ANOTHER_DEVICE,
        SessionError.MISSING_ENTITLEMENT,
        SessionError.UNAUTHORIZED,
        SessionError.DEVICE_NOT_REGISTERED -> true
        else -> false
    }

    private fun onRefused(track: PlayerTrack, error: SessionError) {
        playerController.pause()
        crashReporter.log("Playback session refused for ${track.trackId}: $error")
        playbackReporter.track(AnalyticsEvent("playbackSessionRefused").apply {
            addAttribute("trackId", track.trackId)
            addAttribute("error", error.name)
        })
        // A refusal because another device is streaming gets its own message; the other three
        // share the generic validation message.
        val message = if (error == SessionError.ACCOUNT_STREAMING_ON_ANOTHER_DEVICE) {
            R.string.offline_error_session_dialog_message
        } else {
            R.string.playback_session_validate_msg
        }
        UiUtils.showToast(context, message)
    }
}
