/*
 * Backs the pending downloads screen. The item list is read from the download queue, while the
 * screen's flags come only from lists handed to submitItems. Remove, clear, start and resume go to
 * the downloader unchanged, and openItem picks a navigator by item kind. The first submitted list
 * also sends one analytics event tagged with the source set before it.
 */
package com.zentevio.download.ui

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged

import navigation.AlbumNavigator

import analytics.PendingDownloadsEvent
import com.zentevio.reporting.event.screen.Screen

import com.zentevio.downloads.DownloadItem
import com.zentevio.downloads.DownloadQueue
import downloads.DownloadQueueLiveData
import com.zentevio.downloads.Downloader
import com.zentevio.util.dependencies.DependenciesManager

import io.reactivex.rxjava3.disposables.CompositeDisposable

import navigation.PlaylistNavigator

import track.TrackNavigator

class PendingDownloadsViewModel(
    downloadQueue: DownloadQueue,
    private val downloader: Downloader
) : ViewModel() {
    /** The view model as the screen's ViewModelProvider makes it: over the app's download queue and downloader. */
    constructor() : this(DependenciesManager.get().getDownloadQueue(), DependenciesManager.get().getDownloader())

    private val disposables = CompositeDisposable()
    private val screen = Screen.MY_MUSIC_DOWNLOADS_PENDING_DOWNLOADS
    private val mutableState = MutableLiveData(DownloadsState())
    private var source: String? = null
    private var initialDownloadsLogged = false

    /**
     * Because of distinctUntilChanged, a list whose state equals the last one does not notify
     * observers again.
     */
    val state: LiveData<DownloadsState> = mutableState.distinctUntilChanged()
    val items: LiveData<List<DownloadItem>> = DownloadQueueLiveData(downloadQueue)

    /**
     * isEmpty is true only for a non-empty list whose items are all paused: an empty list gives
     * (false, false), two paused items give (true, true), and one paused plus one not gives (true,
     * false).
     */
    private fun buildState(items: List<DownloadItem>): DownloadsState {
        val hasItems = items.isNotEmpty()
        return DownloadsState(
            hasItems = hasItems,
            isEmpty = hasItems && items.all { it.status.isPaused }
        )
    }

    fun removeDownload(item: DownloadItem) {
        downloader.removeDownload(item)
    }

    fun clearQueue() {
        downloader.clearQueue()
    }

    fun startDownload(item: DownloadItem) {
        downloader.startDownload(item)
    }

    fun resumeQueue() {
        downloader.resumeQueue()
    }

    /**
     * A failed item opens nothing when activity is null; the other two kinds pass the possibly
     * null activity to their navigator.
     */
    fun openItem(activity: Activity?, item: DownloadItem) {
        when (item) {
            is DownloadItem.CompletedItem ->
                AlbumNavigator.open(activity, item.album, true, false, screen.screenName)
            is DownloadItem.FailedItem ->
                activity?.let { PlaylistNavigator.openPlaylist(it, item.playlist, false, screen.screenName) }
            is DownloadItem.DownloadingItem ->
                TrackNavigator.open(activity, item.track.id, null, 0, null)
        }
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun submitItems(items: List<DownloadItem>) {
        mutableState.value = buildState(items)
        // The flag makes the event fire once per view model, with the count of the first list
        // only; later lists just update state.
        if (!initialDownloadsLogged) {
            initialDownloadsLogged = true
            logPendingDownloadsShown(items.size)
        }
    }

    private fun logPendingDownloadsShown(pendingCount: Int) {
        // The event carries the current source, so setSource must run before the first
        // submitItems; its flag is true when that first list was empty.
        DependenciesManager.get().getEventReportingManager().report(
            PendingDownloadsEvent(
                screen,
                source,
                pendingCount == 0
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
