/*
 * Base for browse nodes that list content from a single asynchronous source. Subclasses supply the
 * Single through getContentList and the node id through browseItem. load works in two rounds:
 * first it detaches the result and subscribes. When the source succeeds or fails it notifies the
 * browser, and the browser's next request sends either the content items or one error item.
 */
package com.zentevio.player.service.auto.loaders

import io.reactivex.rxjava3.core.Single
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat.Result
import com.torraria.player.player_v2.service.PlaybackService
import com.zentevio.RhapsodyApplication
import com.zentevio.player.service.auto.BrowseItem
import com.zentevio.player.service.auto.errorItem
import com.zentevio.player.service.auto.mediaItem
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.ContentItem
import io.reactivex.rxjava3.disposables.Disposable
import download.DownloadStatus

abstract class ContentListLoader<T : ContentItem> {
    abstract fun getContentList(isDownloadVariant: Boolean): Single<List<T>>
    abstract val browseItem: BrowseItem

    private var loadDisposable: Disposable? = null
    private var contentList: List<T>? = null
    private var notifiedChildrenChanged = false
    /**
     * Set by a failed load and cleared by a successful one; while set, the error item replaces any
     * list kept from an earlier success.
     */
    private var shouldShowError = false

    open fun contentItem(content: T, isDownloadVariant: Boolean): MediaItem {
        return mediaItem {
            content(content, isDownloadVariant)
            if (isDownloadVariant) {
                downloadStatus(DownloadStatus.DOWNLOADED_COMPLETE_STATUS)
            }
        }
    }

    private fun loadContentList(isDownloadVariant: Boolean) {
        // Disposing the previous subscription keeps a slower earlier load from overwriting the
        // latest list.
        loadDisposable?.dispose()
        loadDisposable = getContentList(isDownloadVariant).subscribe({
            contentList = it
            shouldShowError = false
            notifyChildrenChanged()
        }, {
            // contentList is left as it was, so a later success replaces it and clears the error
            // flag.
            shouldShowError = true
            notifyChildrenChanged()
        })
    }

    private fun notifyChildrenChanged() {
        notifiedChildrenChanged = true
        PlaybackService.notifyChildrenChanged(RhapsodyApplication.getAppContext(), browseItem.id)
    }

    fun load(
        result: Result<MutableList<MediaItem>>,
        isDownloadVariant: Boolean = false
    ) {
        // The first call starts loading; the result is sent after the service is notified of the change
        if (!notifiedChildrenChanged) {
            result.detach()
            loadContentList(isDownloadVariant)
            return
        }

        val items = mutableListOf<MediaItem>()
        // Chosen after a failure; with no error and no list yet, an empty list is sent.
        if (shouldShowError) {
            items.add(errorItem<T>(DependenciesManager.get().getErrorMessageProvider().getErrorMessage()))
        } else {
            contentList?.let { content ->
                for (track in content) {
                    items.add(contentItem(track, isDownloadVariant))
                }
            }
        }

        result.sendResult(items)
        // Reset after sending, so the next request for the node starts a new load.
        notifiedChildrenChanged = false
    }
}
