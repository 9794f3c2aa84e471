/*
 * Builds the child list for a tag node in a media browser in two passes. The first `load` call
 * starts fetching up to 20 featured playlists for the tag, detaches the result and returns. When
 * the fetch succeeds or fails, the outcome goes into `featuredPlaylistsState` and the service is
 * told the tag's children changed. That triggers a second `load`, which builds items from the
 * stored state and sends them. `tagId`, `notifiedChildrenChanged` and `featuredPlaylistsState`
 * carry state between the calls.
 */
package com.zentevio.player.service.auto.loaders

import E7.DataState
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import com.torraria.player.player_v2.service.PlaybackService
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.content.Tag
import com.zentevio.player.service.auto.errorItem
import com.zentevio.player.service.auto.mediaItem
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Playlist
import io.reactivex.rxjava3.disposables.CompositeDisposable

class TagLoader {
    private val disposables = CompositeDisposable()
    private var tagId: String? = null
    private var notifiedChildrenChanged = false
    private var featuredPlaylistsState: DataState<List<Playlist>> = DataState.idle()

    fun load(tag: Tag, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // A different tag discards the previous tag's playlist state, so items from the old tag
        // are never sent for the new one.
        if (tagId != tag.id) {
            tagId = tag.id
            featuredPlaylistsState = DataState.idle()
        }

        // Start loading and deliver the items on the next load, triggered by notifyChildrenChanged
        if (!notifiedChildrenChanged) {
            loadFeaturedPlaylists()
            // Detaching lets `sendResult` be called on a later `load` instead of before this
            // method returns.
            result.detach()
            return
        }

        val tagItems = mutableListOf<MediaBrowserCompat.MediaItem>().apply {
            // Data and error can each add items; while the state is still idle neither branch runs
            // and an empty list is sent.
            if (featuredPlaylistsState.isDataPresent) {
                for (playlist in featuredPlaylistsState.data!!) {
                    add(mediaItem {
                        playlist(playlist)
                        groupTitle(R.string.featured_playlists)
                    })
                }
            }
            if (featuredPlaylistsState.error != null) {
                add(errorItem(DependenciesManager.get().getErrorMessages().getDefaultMessage()))
            }
        }
        result.sendResult(tagItems)
        // Clearing the flag makes the browser's next request for this tag start a fresh fetch.
        notifiedChildrenChanged = false
    }

    private fun loadFeaturedPlaylists() {
        val tagId = tagId
        if (tagId == null) return
        disposables.b(
            DependenciesManager.get().getDataServices().cachedPlaylistService.getTagPlaylists(tagId, 0, 20, true)
                .subscribe({
                    // Comparing the captured id with the current `tagId` drops responses that
                    // arrive after the loader has moved to another tag.
                    if (this.tagId == tagId) {
                        featuredPlaylistsState = DataState.response(it.data)
                        notifyChildrenChanged()
                    }
                }, {
                    if (this.tagId == tagId) {
                        featuredPlaylistsState = DataState.error(it)
                        notifyChildrenChanged()
                    }
                })
        )
    }

    private fun notifyChildrenChanged() {
        notifiedChildrenChanged = true
        PlaybackService.notifyChildrenChanged(RhapsodyApplication.appContext, tagId)
    }
}
