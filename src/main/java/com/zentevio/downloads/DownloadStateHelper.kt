/*
 * Attaches a download status to albums, playlists and tracks and hands them back as RxJava
 * Singles. Each method maps over the list inside rxSingle, asks the shared download-state service
 * for one item's status, sets it on that item and returns the same object. The methods that take
 * an ApiResponse reuse the list methods and then give back the original response, whose items now
 * carry their statuses. The service is fetched once, when the companion is first used.
 */
package com.zentevio.downloads

import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import com.zentevio.content.Album
import com.zentevio.content.Playlist2
import com.zentevio.content.Track
import paging.ApiResponse

abstract class DownloadStateHelper {

    companion object {
        /**
         * This is resolved from DependenciesManager when the companion object is initialised, so
         * the dependencies must already be set up before any method here is first called.
         */
        private val downloadsRepository: DownloadStateService =
            DependenciesManager.get().getDownloadStateService()

        fun setDownloadStatusToAlbums(albums: List<Album>): Single<List<Album>> {
            // Nothing is looked up until the Single is subscribed; the items are then handled one
            // after another, and the first failed lookup fails the whole Single.
            return rxSingle {
                albums.map {
                    val status =
                        downloadsRepository.getAlbumStatus(it.getId())
                    it.setDownloadStatus(status)
                    it
                }
            }
        }

        fun setAlbumListDownloadStatus(albumList: ApiResponse<List<Album>>): Single<ApiResponse<List<Album>>> {
            // The mapped list is dropped: its elements were changed in place, so albumList already
            // holds the statuses.
            return setDownloadStatusToAlbums(albumList.getData()).map { albumList }
        }

        fun setDownloadStatusToPlaylists(playlists: List<Playlist2>): Single<List<Playlist2>> {
            return rxSingle {
                playlists.map {
                    val status =
                        downloadsRepository.getPlaylistStatus(it.getId())
                    it.setDownloadStatus(status)
                    it
                }
            }
        }

        fun setPlaylistListDownloadStatus(playlistList: ApiResponse<List<Playlist2>>): Single<ApiResponse<List<Playlist2>>> {
            return setDownloadStatusToPlaylists(playlistList.getData())
                .map { playlistList }
        }

        fun setDownloadStatusToTracks(
            tracks: List<Track>,
            containerId: String? = null,
        ): Single<List<Track>> {
            return rxSingle {
                tracks.map {
                    // The container id is passed through unchanged, so the same track can get a
                    // different status in different containers; it defaults to null.
                    val status = downloadsRepository.getTrackStatus(it.getId(), containerId)
                    it.setDownloadStatus(status)
                    it
                }
            }
        }

        fun setTrackListDownloadStatus(
            trackList: ApiResponse<List<Track>>,
            containerId: String? = null,
        ): Single<ApiResponse<List<Track>>> {
            return setDownloadStatusToTracks(trackList.data, containerId)
                .map { trackList }
        }
    }
}
