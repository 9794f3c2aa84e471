package com.zentevio.download.ui

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged

import album.AlbumNavigator

import analytics.PendingDownloadsEvent
import analytics.Screen

import downloads.DownloadItem
import downloads.DownloadQueue
import downloads.DownloadQueueLiveData
import downloads.Downloader

import mp.a_2

import playlist.PlaylistNavigator

import reporting.EventReporter

import track.TrackNavigator

class PendingDownloadsViewModel(
    downloadQueue: DownloadQueue,
    private val downloader: Downloader
) : ViewModel() {
    private val disposables = a_2()
    private val screen = Screen.MY_MUSIC_DOWNLOADS_PENDING_DOWNLOADS
    private val mutableState = MutableLiveData(DownloadsState())
    private var source: String? = null
    private var initialDownloadsLogged = false

    /**
     * Repeated submitItems calls that build a state equal by equals() to the previous one do not
     * notify observers again.
     */
    val state: LiveData<DownloadsState> = mutableState.distinctUntilChanged()
    val items: LiveData<List<DownloadItem>> = DownloadQueueLiveData(downloadQueue)

    /**
     * An empty list gives hasItems false; the state built here is what observers of state receive.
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

    fun openItem(activity: Activity?, item: DownloadItem) {
        when (item) {
            is DownloadItem.Album ->
                AlbumNavigator.open(activity, item.contentId, true, false, screen.screenName)
            is DownloadItem.Playlist ->
                PlaylistNavigator.open(activity, item.contentId, false, screen.screenName)
            is DownloadItem.Track ->
                TrackNavigator.open(activity, item.track.id, null, 0, null)
        }
    }

    /**
     * Must be called before the first submitItems for the value to reach the event; otherwise null
     * is reported.
     */
    fun setSource(source: String?) {
        this.source = source
    }

    fun submitItems(items: List<DownloadItem>) {
        mutableState.value = buildState(items)
        // Logged once per ViewModel instance, on the first submitted list only. Later queue
        // updates and re-created screens that reuse this ViewModel do not log again.
        if (!initialDownloadsLogged) {
            initialDownloadsLogged = true
            logPendingDownloadsShown(items.size)
        }
    }

    private fun logPendingDownloadsShown(pendingCount: Int) {
        EventReporter.report(
            PendingDownloadsEvent(
                screen,
                source,
                pendingCount == 0
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.d()
    }
}
