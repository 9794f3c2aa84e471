/*
 * Serves the best-new-releases node in two rounds. On the first request the result is detached and
 * up to 20 new releases are fetched from offset 0. The fetch stores either the albums or the error
 * in a DataState and notifies the browser that the node changed. The browser's next request finds
 * the flag set and sends the album items, or a single error item. Clearing the flag after sending
 * makes the request after that fetch again.
 */
package com.zentevio.player.service.auto.loaders

import state.DataState
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat.Result
import com.torraria.player.player_v2.service.PlaybackService
import com.zentevio.RhapsodyApplication
import com.zentevio.player.service.auto.BrowseItem
import com.zentevio.player.service.auto.errorItem
import com.zentevio.player.service.auto.mediaItem
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Album
import io.reactivex.rxjava3.disposables.CompositeDisposable

class BestNewReleasesLoader {

    private val disposables = CompositeDisposable()
    private var newReleasesState: DataState<List<Album>> = DataState.createNull()
    /**
     * True only between a finished fetch and the next sent result; it picks which of the two
     * rounds load runs.
     */
    private var notifiedChildrenChanged = false

    fun load(result: Result<MutableList<MediaItem>>) {
        // The first call starts loading; the result is sent after the service is notified of the change
        if (!notifiedChildrenChanged) {
            loadNewReleases()
            // Detaching lets this call return without a result; the list is sent on the browser's
            // later request.
            result.detach()
            return
        }

        val items = mutableListOf<MediaItem>()
        newReleasesState.doIfAvailable { albums ->
            for (album in albums) {
                items.add(albumItem(album))
            }
        }
        newReleasesState.doIfError { error ->
            items.add(errorItem<Album>(DependenciesManager.get().getErrorMessageProvider().getErrorMessage()))
        }

        result.sendResult(items)
        // Reset after sending, so opening the node again triggers a new fetch instead of reusing
        // the stored state.
        notifiedChildrenChanged = false
    }

    private fun loadNewReleases() {
        val disposable = DependenciesManager.get().getServices().cachedAlbumService
            .getNewReleases(0, 20)
            .subscribe({ albumsResponse ->
                newReleasesState = DataState.createAvailable(albumsResponse.data)
                notifyChildrenChanged()
            }, { error ->
                newReleasesState = DataState.createError(error)
                notifyChildrenChanged()
            })
        disposables.b(disposable)
    }

    private fun albumItem(album: Album): MediaItem {
        return mediaItem {
            album(album)
            subtitle(album.getSubtitle())
        }
    }

    private fun notifyChildrenChanged() {
        notifiedChildrenChanged = true
        PlaybackService.notifyChildrenChanged(
            RhapsodyApplication.getAppContext(),
            BrowseItem.BEST_NEW_RELEASES.id
        )
    }
}
