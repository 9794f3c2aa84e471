/*
 * Holds the recent-downloads list as LiveData, rebuilt from the downloads database each time it
 * reports a change. The screen submits that list to its adapter and calls onListUpdated, which
 * derives the counts its menu uses. Remove, clear, retry and open run in viewModelScope coroutines
 * through the downloader. Removing a playlist or album cancels it, then deletes only those of its
 * tracks that no other playlist or album still holds.
 */
package recentdownloads

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.content.Album
import com.zentevio.content.Playlist2
import com.zentevio.download.DownloadStatus
import com.zentevio.downloads.DownloadItem
import com.zentevio.downloads.SqliteDownloadsDatabase
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.launch

/**
 * The recent downloads screen's data: every download on the device (playlists, albums, single
 * tracks) with its status, kept up to date from the downloads database.
 */
class RecentDownloadsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both are fetched once, when the view model is created.
     */
    private val downloadsDatabase = DependenciesManager.get().getDownloadsDatabase()
    private val downloader = DependenciesManager.get().getDownloader()

    private val downloadItems = MutableLiveData<List<DownloadItem>>()
    private val downloadState = MutableLiveData<DownloadState>()
    private var source: String? = null

    init {
        viewModelScope.launch {
            // The emitted value is ignored and the whole list is reloaded on each emission;
            // collection lasts as long as viewModelScope.
            downloadsDatabase.observeDownloads().collect { downloadItems.value = loadItems() }
        }
    }

    fun getDownloadItems(): LiveData<List<DownloadItem>> = downloadItems

    fun getDownloadState(): LiveData<DownloadState> = downloadState

    fun setSource(source: String?) {
        this.source = source
    }

    fun onListUpdated(items: List<DownloadItem>) {
        // itemCount drives isClearable, and activeCount counts items whose status isActive.
        downloadState.value = DownloadState(items.size, items.count { it.status.isActive })
    }

    /**
     * Newest first by addedAt. mapNotNull drops each row whose branch yields null, such as an
     * album that getAlbum can't find.
     */
    private suspend fun loadItems(): List<DownloadItem> =
        downloadsDatabase.getAllDownloads().sortedByDescending { it.addedAt }.mapNotNull { download ->
            when (download.type) {
                // A playlist row becomes a FailedItem whose status comes from getPlaylistStatus.
                SqliteDownloadsDatabase.PLAYLIST -> DownloadItem.FailedItem(
                    playlist = Playlist2(download.id, download.name),
                    status = downloadsDatabase.getPlaylistStatus(download.id),
                )
                SqliteDownloadsDatabase.ALBUM -> downloadsDatabase.getAlbum(download.id)?.let { album ->
                    DownloadItem.CompletedItem(
                        album = Album(album.id, album.name, null, null, album.artistId, album.artistName, 0, null, 0),
                        hasAlbum = true,
                        status = downloadsDatabase.getAlbumDownloadStatus(download.id),
                    )
                }
                else -> downloadsDatabase.getTrack(download.id)
            }
        }

    /** Removes every download from the device. */
    fun clearDownloads() {
        viewModelScope.launch {
            // Works from a snapshot of the current list and removes items one after another in one
            // coroutine. The database then reports the changes, and the list reloads.
            downloadItems.value.orEmpty().forEach { remove(it) }
        }
    }

    /**
     * A single track's file is removed directly; playlists and albums go through removeContainer.
     */
    private suspend fun remove(item: DownloadItem) {
        when (item) {
            is DownloadItem.DownloadingItem -> downloader.removeTrack(item.id)
            is DownloadItem.FailedItem -> removeContainer(item.id, downloadsDatabase.getPlaylistTrackIds(item.id)) {
                downloader.cancelPlaylistDownload(item.id)
            }
            is DownloadItem.CompletedItem -> removeContainer(item.id, downloadsDatabase.getAlbumTrackIds(item.id)) {
                downloader.cancelAlbumDownload(item.id)
            }
        }
    }

    private suspend fun removeContainer(id: String, trackIds: List<String>, cancel: suspend () -> Unit) {
        // The cancel runs before the checks below, so they see the database as the cancel leaves
        // it.
        cancel()
        // A track that another download still holds keeps its file.
        trackIds.filter { !downloadsDatabase.hasPlaylistTrack(it) && !downloadsDatabase.hasAlbumTrack(it) }
            .forEach { downloader.removeTrack(it) }
    }

    /**
     * Shows a menu with a single remove entry, titled like the row; choosing it removes the item
     * in viewModelScope.
     */
    fun showItemMenu(activity: Activity, item: DownloadItem) {
        AlertDialog.Builder(activity)
            .setTitle(DownloadListAdapter.titleOf(item))
            .setItems(arrayOf(activity.getString(R.string.recent_download_remove))) { _, _ ->
                viewModelScope.launch { remove(item) }
            }
            .show()
    }

    /** Opens the downloaded playlist or album (its downloads-only screen); a track opens its album. */
    fun openItem(item: DownloadItem) {
        // The application context has no task of its own, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK below.
        val context = getApplication<Application>()
        val intent = when (item) {
            is DownloadItem.FailedItem -> Intent().setClassName(context, PLAYLIST_SCREEN)
                .putExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_ID", item.id)
                .putExtra("com.prirara.activity.PlaylistActivity.PLAYLIST_NAME", item.playlist.name)
            is DownloadItem.CompletedItem -> albumIntent(item.id, item.album.name)
            is DownloadItem.DownloadingItem -> albumIntent(item.track.albumId ?: return, item.track.albumName)
        }
        // Every opened screen is flagged to show downloads only.
        BaseActivity.putDownloadsOnly(intent, true)
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Shared by albums and by tracks, which open their album.
     */
    private fun albumIntent(albumId: String, albumName: String?) =
        Intent().setClassName(getApplication<Application>(), ALBUM_SCREEN)
            .putExtra("com.prirara.activity.AlbumActivity.ALBUM_ID", albumId)
            .putExtra("com.prirara.activity.AlbumActivity.ALBUM_NAME", albumName)

    /** The row's action: retry a failed download, cancel one in progress. */
    fun performAction(item: DownloadItem) {
        viewModelScope.launch {
            val status: DownloadStatus = item.status
            // Failed is checked first; an item that is neither failed nor active gets no action.
            when {
                status.isFailed -> retry(item)
                status.isActive -> remove(item)
            }
        }
    }

    private suspend fun retry(item: DownloadItem) {
        val trackIds = when (item) {
            is DownloadItem.DownloadingItem -> listOf(item.id)
            is DownloadItem.FailedItem -> downloadsDatabase.getPlaylistTrackIds(item.id)
            is DownloadItem.CompletedItem -> downloadsDatabase.getAlbumTrackIds(item.id)
        }
        // A single track is looked up with no container id; a playlist or album passes its own id.
        val containerId = if (item is DownloadItem.DownloadingItem) null else item.id
        // Only tracks not yet downloaded are queued again; tracks already downloaded are left
        // alone.
        downloadsDatabase.getTracks(trackIds, containerId)
            .filter { !it.status.isDownloaded }
            .forEach { downloader.download(it) }
    }

    private companion object {
        /**
         * Screens are addressed by class name, through Intent.setClassName.
         */
        const val PLAYLIST_SCREEN = "com.zentevio.playlist.details.PlaylistActivity"
        const val ALBUM_SCREEN = "com.zentevio.activity.AlbumActivity"
    }
}
