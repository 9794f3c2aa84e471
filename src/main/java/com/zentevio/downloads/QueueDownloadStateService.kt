/*
 * Tracks the download state of tracks, playlists and albums by combining the live download queue,
 * the stored downloads database and the per-media downloader status, and sends each change as one
 * batch of DownloadEvent to registered listeners. The service subscribes to the queue when built,
 * so queue additions, clears and updates become events right away. State queries check the queue
 * first, then the database, then the downloader, and fall back to GENERIC_DOWNLOAD_STATUS when no
 * source knows the item.
 */
package com.zentevio.downloads

import com.zentevio.content.RhapsodyContentType
import com.zentevio.content.Track
import com.zentevio.download.DownloadStatus

class QueueDownloadStateService(
  private val downloadQueue: DownloadQueue,
  private val downloadsDatabase: DownloadsDatabase,
  private val mediaDownloader: MediaDownloader,
) : DownloadQueue.DownloadQueueListener, DownloadStateService {

  private val listeners = mutableListOf<DownloadStateListener>()

  init {
    // Subscribing in init means queue callbacks can arrive before any DownloadStateListener is
    // added, and such batches reach no one.
    downloadQueue.addListener(this)
  }

  override fun onDownloadsAdded(items: List<DownloadEntry>) {
    onQueueItemsChanged(items)
  }

  /**
   * Cleared entries are not dropped silently; they are sent again with their unfinished tracks
   * reset to the generic status.
   */
  override fun onDownloadsCleared(clearedItems: List<DownloadEntry>) {
    markItemsNotDownloaded(clearedItems)
  }

  override fun onQueueUpdated(items: List<DownloadEntry.DownloadQueueTrack>) {
    val events = items.map { DownloadEvent(it) }
    notifyListeners(events)
  }

  override fun isTrackDownloaded(mediaId: String): Boolean = mediaDownloader.getStatus(mediaId).isDownloaded

  override suspend fun getTrackState(trackId: String, containerId: String): DownloadStatus {
    // A queued item reports its queue status even when the database also holds it.
    val queueState = downloadQueue.getItem(trackId = trackId, containerId = containerId)
    if (queueState != null) return queueState.status

    val trackDownloaded = when {
      RhapsodyContentType.isFavorites(containerId) -> downloadsDatabase.getAlbumTrackIds(trackId) != null
      RhapsodyContentType.isPlaylist(containerId) -> downloadsDatabase.hasPlaylistTrack(trackId, containerId)
      RhapsodyContentType.isAlbum(containerId) -> downloadsDatabase.hasAlbumTrack(trackId, containerId)
      else -> {
        // For an unrecognised container type, the track counts as stored if it is in any album or
        // playlist.
        downloadsDatabase.hasAlbumTrack(trackId) || downloadsDatabase.hasPlaylistTrack(trackId)
      }
    }

    return if (trackDownloaded) {
      val status = mediaDownloader.getStatus(trackId)
      // A stored track whose status is neither active nor finished reports the generic status
      // instead.
      if (status.isActive || status.isFinished) status else DownloadStatus.GENERIC_DOWNLOAD_STATUS
    } else {
      // Always return GENERIC_DOWNLOAD_STATUS when track is not in queue and not in database
      DownloadStatus.GENERIC_DOWNLOAD_STATUS
    }
  }

  override fun onQueueItemsChanged(items: List<DownloadEntry>) {
    val events = items.map { DownloadEvent(it) }
    notifyListeners(events)
  }

  override suspend fun getPlaylistState(playlistId: String): DownloadStatus {
    val queuePlaylist = downloadQueue.getEntry(playlistId)
    return if (queuePlaylist != null) {
      queuePlaylist.status
    } else {
      val playlistStored = downloadsDatabase.getPlaylistTrackIds(playlistId)
      if (playlistStored == null) {
        // Always return GENERIC_DOWNLOAD_STATUS when not in queue and not in database
        DownloadStatus.GENERIC_DOWNLOAD_STATUS
      } else {
        // Only the stored tracks' statuses are passed, but the total comes from allTracks, so a
        // playlist of 10 tracks with 8 stored passes 8 statuses with totalCount 10.
        playlistStored.tracks.map { t -> mediaDownloader.getStatus(t.mediaId) }.calculate(
          totalCount = playlistStored.allTracks.size,
        )
      }
    }
  }

  override suspend fun notifyDownloadStateChanged(trackId: String, containerId: String?) {
    val event = DownloadEvent(
      id = trackId,
      containerId = containerId,
      state = getItemState(trackId = trackId, containerId = containerId),
    )
    // With a container, the container's recomputed state goes in the same batch after the track
    // event, so listeners update both together.
    if (containerId == null) {
      notifyListeners(listOf(event))
    } else {
      notifyListeners(
        listOf(
          event,
          DownloadEvent(id = containerId, containerId = null, state = getContainerState(containerId = containerId)),
        ),
      )
    }
  }

  override suspend fun getAlbumState(albumId: String): DownloadStatus {
    val queueAlbum = downloadQueue.getEntry(albumId)
    return if (queueAlbum != null) {
      queueAlbum.status
    } else {
      val albumStored = downloadsDatabase.getPlaylist(albumId)
      if (albumStored == null) {
        // Always return GENERIC_DOWNLOAD_STATUS when not in queue and not in database
        DownloadStatus.GENERIC_DOWNLOAD_STATUS
      } else {
        albumStored.tracks.map { t -> mediaDownloader.getStatus(t.mediaId) }.calculate(
          totalCount = albumStored.allTracks.size,
        )
      }
    }
  }

  /**
   * Only tracks not yet downloaded are reset and get their own event, and each entry then adds one
   * event for its updated copy. An entry of 3 tracks with 1 downloaded emits 2 track events and 1
   * entry event.
   */
  override fun markItemsNotDownloaded(items: List<DownloadEntry>) {
    val events = mutableListOf<DownloadEvent>()
    items.forEach { queuePlaylist ->
      val tracks = queuePlaylist.queueTracks.map { track ->
        if (!track.status.isDownloaded) {
          events.add(
            DownloadEvent(
              id = track.track.id,
              containerId = track.containerId,
              state = DownloadStatus.GENERIC_DOWNLOAD_STATUS,
            ),
          )
          track.copy(status = DownloadStatus.GENERIC_DOWNLOAD_STATUS)
        } else {
          track
        }
      }
      events.add(
        DownloadEvent(
          entry = queuePlaylist.copy(queueTracks = tracks),
        ),
      )
    }
    notifyListeners(events)
  }

  override fun onContainerTracksChanged(containerId: String, tracks: List<Track>) {
    // The container event comes first, then one generic event for each track, all in one
    // notification.
    val events = mutableListOf(
      DownloadEvent(id = containerId, containerId = null, state = DownloadStatus.GENERIC_DOWNLOAD_STATUS),
    )
    tracks.forEach { track ->
      events.add(DownloadEvent(id = track.id, containerId = containerId, state = DownloadStatus.GENERIC_DOWNLOAD_STATUS))
    }
    notifyListeners(events)
  }

  private fun notifyListeners(states: List<DownloadEvent>) {
    // Looping over a copy lets a listener add or remove listeners during its callback without
    // breaking the loop.
    listeners.toList().forEach { listener -> listener.onDownloadStateChanged(states) }
  }

  override fun addListener(listener: DownloadStateListener) {
    // Duplicates are not checked: a listener added twice gets every batch twice, and
    // removeListener drops only one occurrence.
    listeners.add(listener)
  }

  override fun removeListener(listener: DownloadStateListener) {
    listeners.remove(listener)
  }
}
