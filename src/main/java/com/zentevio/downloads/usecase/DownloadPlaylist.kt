package com.zentevio.downloads.usecase

import events.PlaylistEvent
import com.zentevio.downloads.Downloader
import com.zentevio.extensions.launchDownload
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Playlist
import com.zentevio.content.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**Starts the download of a [Playlist].*/
class DownloadPlaylist(
    private val scope: CoroutineScope = DependenciesManager.get().getCoroutineScope(),
    private val downloader: Downloader = DependenciesManager.get().getDownloader(),
) {
    /**
     * Dispatches an event for the [playlist] and hands it to the downloader.
     * @param playlist the playlist to download.
     * @param loadedTracks the tracks of the playlist loaded so far.
     */
    fun execute(playlist: Playlist, loadedTracks: List<Track>): Job = scope.launchDownload {
        // The event goes out before the downloader is called, so it is dispatched even if
        // downloadPlaylist then throws. The dispatcher is looked up on each call, not injected.
        DependenciesManager.get().getEventDispatcher()
            .dispatch(PlaylistEvent.create(playlist.id))
        downloader.downloadPlaylist(playlist, loadedTracks)
    }
}
