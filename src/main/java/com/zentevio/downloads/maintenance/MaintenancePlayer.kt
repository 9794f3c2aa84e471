/*
 * Runs a headless check of whether a downloaded item can be played from the download cache.
 * testPlayback looks up the item's URI, attaches a one-off listener to a shared ExoPlayer, and
 * suspends until that listener resumes the coroutine. It resumes with success(true) once the
 * player reaches STATE_READY, or with the failure on a player error. safeTest wraps the same call
 * and turns thrown exceptions into a logged Result.failure.
 */
package com.zentevio.downloads.maintenance

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.zentevio.downloads.MediaDownloader
import datasource.DataSourceFactories
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.zentevio.util.Logger

class MaintenancePlayer(
    context: Context,
    downloadCache: Cache,
    private val mediaDownloader: MediaDownloader
) {

    /**
     * Reads go through the download cache and fall back to the upstream factory. The null sink
     * factory keeps the cache read-only. The zero retry count makes a failing load surface as a
     * player error rather than being retried.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(
                CacheDataSource.Factory()
                    .setCache(downloadCache)
                    .setUpstreamDataSourceFactory(DataSourceFactories.createUpstreamFactory())
                    .setCacheWriteDataSinkFactory(null)
            ).setLoadErrorHandlingPolicy(
                DefaultLoadErrorHandlingPolicy(0)
            )
        )
        .build()

    /**
     * Catches Throwable, so a caller only ever receives a Result and never an exception.
     */
    suspend fun safeTest(contentId: String): Result<Boolean> {
        return try {
            testPlayback(contentId)
        } catch (e: Throwable) {
            Logger.error(TAG, e.message, e)
            Result.failure(e)
        }
    }

    /**
     * The result is failure when no URI is known and success(false) when the player's current
     * media id already equals contentId. Otherwise the outcome is decided later by
     * TestPlaybackListener.
     */
    suspend fun testPlayback(contentId: String): Result<Boolean> =
        suspendCancellableCoroutine { continuation ->
            val uri = mediaDownloader.getUri(contentId)
            if (uri == null) {
                Logger.warn(TAG, "Uri null for $contentId")
                continuation.resume(Result.failure(PlaybackException("Uri null for $contentId", null, 0)))
                return@suspendCancellableCoroutine
            }

            val currentContentId = player.currentMediaItem?.mediaId
            if (currentContentId == contentId) {
                Logger.warn(TAG, "Already testing for $contentId")
                continuation.resume(Result.success(false))
                return@suspendCancellableCoroutine
            }
            Logger.info(TAG, "Test $contentId on $uri")

            val listener = TestPlaybackListener(
                contentId = contentId,
                player = this,
                continuation = continuation
            )
            // Cancellation handlers may run on any thread, so listener removal is posted to the
            // main looper instead of touching the player directly.
            continuation.invokeOnCancellation {
                postRemoveListener(listener)
            }
            player.addListener(listener)
            // Setting a new item replaces whatever the shared player held before, so only one test
            // at a time gets a meaningful answer.
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
        }

    private fun postRemoveListener(listener: Player.Listener) {
        Handler(Looper.getMainLooper()).post {
            removeListenerFromPlayer(listener)
        }
    }

    private fun removeListenerFromPlayer(listener: Player.Listener) {
        try {
            player.removeListener(listener)
            Logger.info(TAG, "Successfully removed listener!")
        } catch (t: Throwable) {
            Logger.error(TAG, "Failed to remove listener", t)
        }
    }

    private class TestPlaybackListener(
        private val contentId: String,
        private val player: MaintenancePlayer,
        private val continuation: CancellableContinuation<Result<Boolean>>
    ) : Player.Listener {
        /**
         * Detaches itself before resuming, so a later error on the same player cannot resume this
         * continuation a second time.
         */
        override fun onPlayerError(error: PlaybackException) {
            val currentContentId = player.player.currentMediaItem?.mediaId
            Logger.error(TAG, "Error for $currentContentId", error)
            player.player.removeListener(this)
            continuation.resume(Result.failure(error))
        }

        /**
         * Only STATE_READY ends the test; buffering, idle and ended states are ignored while the
         * coroutine stays suspended.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    Logger.info(TAG, "Playback state ready for $contentId. Resume coroutine...")
                    player.player.removeListener(this)
                    continuation.resume(Result.success(true))
                }
                else -> Unit
            }
        }
    }

    private companion object {
        const val TAG = "MaintenancePlayer"
    }
}
