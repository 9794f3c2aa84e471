/*
 * Lists the artists held in the downloads repository as a browse node. Each artist becomes a
 * playable item marked as fully downloaded. Its media id is built for the artist's library tracks
 * with the last flag set to true, while the base class builds its own items with the id left to
 * the mediaItem builder. The download-variant argument is ignored, since the repository is the
 * only source.
 */
package com.zentevio.player.service.auto.loaders

import io.reactivex.rxjava3.core.Single
import android.support.v4.media.MediaBrowserCompat.MediaItem
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.service.MediaIdPlaybackHandler
import com.zentevio.player.service.auto.BrowseItem
import com.zentevio.player.service.auto.DownloadsRepository
import com.zentevio.player.service.auto.mediaItem
import com.zentevio.content.Artist
import download.DownloadStatus

class DownloadedArtistsLoader(
    private val downloadsRepository: DownloadsRepository
) : ContentListLoader<Artist>() {

    override fun getContentList(isDownloadVariant: Boolean): Single<List<Artist>> {
        return downloadsRepository.getArtists()
    }

    override val browseItem: BrowseItem
        get() = BrowseItem.DOWNLOADED_ARTISTS

    override fun contentItem(content: Artist, isDownloadVariant: Boolean): MediaItem {
        return mediaItem {
            artist(content)
            // Setting an explicit media id makes the artist item start playback directly rather
            // than open a child node.
            mediaId(
                MediaIdPlaybackHandler.buildMediaId(
                    PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY,
                    0,
                    content,
                    true
                )
            )
            isPlayable(true)
            downloadStatus(DownloadStatus.DOWNLOADED_COMPLETE_STATUS)
        }
    }
}
