/*
 * Resets the image of a stored playlist whose image source is "giphyImage". It looks the entry up
 * by playlist ID, starts an image download for it, calls resumeDownload on the same item, clears
 * the image source and writes the entry back. The no-argument constructor gets both dependencies
 * from DependenciesManager.
 */
package com.zentevio.playlist.details.ui

import com.zentevio.downloads.DownloadItemMapper
import com.zentevio.downloads.DownloadsDatabase
import com.zentevio.downloads.ImageDownloader
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Playlist2

class ReplaceDownloadedGifWithDefaultImage(
    private val downloadsDatabase: DownloadsDatabase,
    private val imageDownloader: ImageDownloader
) {

    constructor() : this(
        downloadsDatabase = DependenciesManager.get().getDownloadsDatabase(),
        imageDownloader = DependenciesManager.get().getImageDownloader()
    )

    private suspend fun downloadImage(playlist: Playlist2) {
        imageDownloader.startDownload(DownloadItemMapper.map(playlist))
    }

    private fun cancelImageDownload(playlist: Playlist2) {
        imageDownloader.resumeDownload(DownloadItemMapper.map(playlist))
    }

    suspend fun execute(playlistId: String) {
        val downloadedPlaylist = downloadsDatabase.getTrackById(playlistId)

        // Only a stored playlist whose image is a GIF gets its image reset
        if (downloadedPlaylist == null || downloadedPlaylist.getImageSource() != "giphyImage") return

        downloadImage(downloadedPlaylist)
        cancelImageDownload(downloadedPlaylist)
        // The source is cleared before the entry is stored again, so a later run returns early at
        // the check above.
        downloadedPlaylist.setImageSource("")
        downloadsDatabase.insertPlaylist(downloadedPlaylist)
    }
}
