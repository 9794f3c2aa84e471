/*
 * Validates a playback session with the server before a track plays and remembers the last
 * successful session, so its id can be sent with later requests. `validateSession` picks the audio
 * or video request, and `getSessionResult` turns the response or exception into a `SessionResult`.
 * When `isJustExpired` reports the remembered session has just expired, that session is dropped
 * and validation runs again. The remembered session is cleared on sign-out and after certain
 * failures.
 */
package com.zentevio.player.session

import media.MediaInfo
import com.torraria.service.network.api.PlaybackSessionApi
import com.torraria.player.player_v2.model.PlayerTrack
import com.torraria.service.network.types.v3.session.AudioSessionValidation
import com.torraria.service.network.types.v3.session.PlaybackSession
import com.torraria.service.network.types.v3.session.VideoSessionValidation
import com.zentevio.player.isEndlessTrack
import com.zentevio.player.playcontext.PlayContext
import session.UserSessionListener
import crash.CrashReporter
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import com.zentevio.util.Logger

internal class PlaybackSessionRepository(
    private val playbackSessionApi: PlaybackSessionApi,
    private val crashReportingManager: CrashReporter,
    private val errorMapper: SessionHttpErrorMapper,
    private val deviceId: String?
) : UserSessionListener {

    /**
     * Only the last `Success` is kept, and its id is reused only while `expiresAt` is still in the
     * future.
     */
    private var prevSession: SessionResult.Success? = null

    override fun onUserSignIn() {}

    override fun onUserSignOut() {
        prevSession = null
    }

    suspend fun validateSession(track: PlayerTrack, mediaInfo: MediaInfo): SessionResult {
        val result = if (!track.isVideo) {
            getSessionResult { validateAudio(track, mediaInfo) }
        } else {
            getSessionResult { validateVideo(track) }
        }

        // On a just-expired result a handled exception is logged, the remembered session is
        // cleared, and the method calls itself so the next request carries no session id.
        return if (isJustExpired(result, prevSession)) {
            val expiredSession = prevSession
            val expiredMessage =
                "Session just expired! Previous session ${expiredSession?.sessionId} expired at: ${expiredSession?.expiresAt}"

            crashReportingManager.logHandledException(Throwable(expiredMessage))
            prevSession = null
            validateSession(track, mediaInfo)
        } else {
            if (result is SessionResult.Success) {
                prevSession = result
            }
            if (result is SessionResult.Failure) {
                handleFailure(track, result.error)
            }
            result
        }
    }

    private suspend fun validateAudio(track: PlayerTrack, mediaInfo: MediaInfo): PlaybackSession {
        val sessionValidation = AudioSessionValidation(
            sessionId = getPrevSessionId(),
            id = track.trackId,
            deviceId = deviceId,
            contextId = contextId(track),
            bitDepth = mediaInfo.bitDepth,
            sampleRate = mediaInfo.sampleRate,
            format = mediaInfo.codec ?: "AAC"
        )
        return playbackSessionApi.validateAudioSession(sessionValidation).session
    }

    private suspend fun validateVideo(track: PlayerTrack): PlaybackSession {
        val sessionValidation = VideoSessionValidation(
            sessionId = getPrevSessionId(),
            id = track.trackId,
            deviceId = deviceId,
            contextId = contextId(track)
        )
        return playbackSessionApi.validateVideoSession(sessionValidation).session
    }

    /**
     * Video and endless tracks always use their own track id. Other tracks use the source id only
     * for the listed container types. An album source with id "a1" gives "a1", while an unlisted
     * type or a null source id falls back to the track id.
     */
    private fun contextId(playerTrack: PlayerTrack): String =
        if (playerTrack.isVideo || isEndlessTrack(playerTrack)) {
            playerTrack.trackId
        } else {
            when (PlayContext.Type.fromName(playerTrack.source.type)) {
                PlayContext.Type.PLAYLIST,
                PlayContext.Type.ATMOS_PLAYLIST,
                PlayContext.Type.ALBUM,
                PlayContext.Type.ALBUM_IN_LIBRARY,
                PlayContext.Type.ATMOS_ALBUM,
                PlayContext.Type.STATION -> playerTrack.source.id

                else -> null
            } ?: playerTrack.trackId
        }

    /**
     * `expiresAt` is compared with `System.currentTimeMillis()`, so an expired session sends null
     * instead of its old id.
     */
    private fun getPrevSessionId(): String? =
        prevSession
            ?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?.sessionId

    private suspend fun getSessionResult(
        fetchSession: suspend () -> PlaybackSession
    ): SessionResult = try {
        val session = fetchSession()
        // A response flagged not valid becomes an `UNKNOWN` failure without anything being logged.
        if (session.valid) {
            SessionResult.Success(
                sessionId = session.id,
                expiresAt = session.expiresAt
            )
        } else {
            SessionResult.Failure(SessionError.UNKNOWN)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that coroutine cancellation propagates and is not reported
        // as a session failure.
        if (e is CancellationException) throw e
        Logger.error("Error while validating session.", e)
        // Only HTTP errors go through the mapper; any other exception maps to `UNKNOWN`.
        val error = if (e is HttpException) {
            errorMapper.map(e)
        } else {
            SessionError.UNKNOWN
        }
        SessionResult.Failure(error)
    }

    private fun handleFailure(track: PlayerTrack, e: SessionError) {
        // Auth, device, session, concurrent-streaming and entitlement errors drop the remembered
        // session so the next request starts without it. Content, parameter, server and unknown
        // errors keep it.
        when (e) {
            SessionError.CONTENT_NOT_FOUND,
            SessionError.MISSING_OR_INVALID_PARAM,
            SessionError.SERVER_ERROR,
            SessionError.UNKNOWN -> Unit

            SessionError.UNAUTHORIZED,
            SessionError.DEVICE_NOT_REGISTERED,
            SessionError.SESSION_NOT_EXISTS,
            SessionError.ACCOUNT_STREAMING_ON_ANOTHER_DEVICE,
            SessionError.MISSING_ENTITLEMENT -> {
                prevSession = null
            }
        }
    }
}
