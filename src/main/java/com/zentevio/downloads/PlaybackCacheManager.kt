/*
 * Clears the ExoPlayer playback cache after the user confirms, then forces an app restart. A
 * non-cancelable dialog leads on OK to clearAndRestartApp, which runs on Main. It releases the
 * shared Cache on IO and deletes the cached-tracks folder on IO, in that order. It then shows a
 * second non-cancelable dialog whose OK restarts the app. Because the released Cache can no longer
 * be used, a restart is the only way out.
 */
package com.zentevio.downloads

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.google.android.exoplayer2.upstream.cache.Cache
import com.zentevio.R
import com.zentevio.util.restartApp

import downloads.DownloadPaths

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.zentevio.util.Logger

class PlaybackCacheManager(
    private val scope: CoroutineScope,
    private val cache: Cache,
) {

    /**
     * The three steps run in order inside one runCatching. A throw from any of them skips the
     * rest, including the restart dialog, and is only logged.
     */
    fun clearAndRestartApp(activity: Activity) {
        scope.launch(Dispatchers.Main) {
            runCatching {
                releasePlaybackCache()
                deleteMediaFiles()
                showDisabledMessageDialog(activity)
            }.onFailure {
                Logger.error("Failed to clear cache", it)
            }
        }
    }

    /**
     * Its OK button is the only exit because setCancelable(false) blocks back-press and outside
     * taps; the dialog and which arguments are passed along unused.
     */
    fun showClearCacheConfirmation(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.clear_playback_cache_dialog_title)
            .setMessage(R.string.clear_playback_cache_dialog_message)
            .setPositiveButton(R.string.general_ok) { dialog: DialogInterface, which: Int ->
                restartAppOnConfirm(activity, dialog, which)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * deleteRecursively reports a partial failure by returning false rather than throwing, so the
     * flow still reaches the restart dialog.
     */
    private suspend fun deleteMediaFiles() = withContext(Dispatchers.IO) {
        val path = DownloadPaths.getCachedTracksFolder()
        path.deleteRecursively()
    }

    private suspend fun releasePlaybackCache() {
        withContext(Dispatchers.IO) {
            // Cache.release must come before the folder is deleted; once released, the Cache
            // instance must not be used again.
            cache.release()
        }
    }

    private suspend fun showDisabledMessageDialog(activity: Activity) =
        withContext(Dispatchers.Main) {
            AlertDialog
                .Builder(activity)
                .setTitle(R.string.clear_cache_dialog_title)
                .setMessage(R.string.clear_cache_dialog_message)
                .setPositiveButton(R.string.general_ok) { _, _ -> activity.restartApp() }
                .setCancelable(false)
                .show()
        }

    private fun restartAppOnConfirm(
        activity: Activity,
        dialog: DialogInterface,
        which: Int,
    ) {
        clearAndRestartApp(activity)
    }
}
