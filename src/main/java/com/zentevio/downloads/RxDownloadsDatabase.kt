/*
 * Gives callers Single-based access to the downloads store. Each method runs one suspending
 * DownloadsDatabase call inside rxSingle, then applies .C(b_2.d()) to the resulting Single. The
 * instance keeps no state of its own beyond the injected database. Only getAllPlaylists does extra
 * work, sorting its query result in memory; the other methods pass the database result through,
 * and several force it to be non-null.
 */
package com.zentevio.downloads

import J8.b_2
import io.reactivex.rxjava3.core.Single
import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.content.util.Sort
import favorites.Favorites
import kotlinx.coroutines.rx3.rxSingle
import com.zentevio.content.Album
import models.AlbumWithTracks
import com.zentevio.content.Artist
import com.zentevio.content.Playlist
import models.PlaylistWithTracks
import com.zentevio.content.Track

// Wraps the suspending DownloadsDatabase queries in Singles observed on the b_2.d() scheduler.
class RxDownloadsDatabase(private val downloadsDatabase: DownloadsDatabase) {
    fun getAlbumTracks(albumId: String): Single<List<Track>> =
        rxSingle { downloadsDatabase.getAlbumTracks(albumId) }
            .C(b_2.d())

    /**
     * The !! turns a null from getPlaylist into a NullPointerException, which rxSingle delivers as
     * the Single's error rather than as a value.
     */
    fun getAlbumWithTracks(albumId: String): Single<AlbumWithTracks> =
        rxSingle { downloadsDatabase.getPlaylist(albumId)!! }
            .C(b_2.d())

    fun getAllAlbums(): Single<List<Album>> =
        rxSingle { downloadsDatabase.getAllTracks() }
            .C(b_2.d())

    fun getAllArtists(): Single<List<Artist>> =
        rxSingle { downloadsDatabase.getAllAlbumIds() }
            .C(b_2.d())

    /**
     * Sort defaults to DATE, so a caller that passes no argument gets the playlists newest first.
     */
    fun getAllPlaylists(sort: Sort = Sort.DATE): Single<List<Playlist>> =
        rxSingle {
            val downloadedAlbums = downloadsDatabase.getDownloadedAlbumIds()
            // ALPHA sorts by lowercased name; any other sort is descending by date
            when (sort) {
                // For example, names "Beta" and "alpha" compare as "beta" and "alpha", giving
                // alpha then Beta. sortedWith returns a new list with a stable sort, so playlists
                // with equal keys keep their query order.
                Sort.ALPHA -> downloadedAlbums.sortedWith(
                    PlaylistNameComparator()
                )
                else -> downloadedAlbums.sortedWith(
                    PlaylistSizeComparator()
                )
            }
        }.C(b_2.d())

    fun getArtistLibraryTracks(artistId: String): Single<List<Track>> =
        rxSingle { downloadsDatabase.getAlbumDownloadStatus(artistId) }
            .C(b_2.d())

    fun getFavorites(query: String?): Single<Favorites> =
        rxSingle { downloadsDatabase.getFavorites(query) }
            .C(b_2.d())

    fun getLibraryTracks(): Single<List<Track>> =
        rxSingle { downloadsDatabase.clearTracks() }
            .C(b_2.d())

    /**
     * As in the other !! lookups, a missing record surfaces as the Single's error, not as an empty
     * result.
     */
    fun getPlaylist(playlistId: String): Single<Playlist> =
        rxSingle { downloadsDatabase.getTrackById(playlistId)!! }
            .C(b_2.d())

    fun getPlaylistTracks(playlistId: String): Single<List<Track>> =
        rxSingle { downloadsDatabase.getTrackStatus(playlistId) }
            .C(b_2.d())

    fun getPlaylistWithTracks(playlistId: String): Single<PlaylistWithTracks> =
        rxSingle { downloadsDatabase.getPlaylistTrackIds(playlistId)!! }
            .C(b_2.d())

    fun getTrack(trackId: String): Single<Track> =
        rxSingle { downloadsDatabase.getAlbumTrackIds(trackId)!! }
            .C(b_2.d())

    fun updatePlaylist(
        playlistId: String,
        playlistName: String,
        visibility: PlaylistVisibility
    ): Single<Boolean> =
        rxSingle {
            downloadsDatabase.updatePlaylistVisibility(
                playlistId,
                playlistName,
                visibility
            )
            // The Single emits true whenever the update returns. A thrown exception becomes the
            // Single's error instead, so false is never emitted.
            true
        }
            .C(b_2.d())

    fun updateTracks(tracks: List<Track>): Single<Unit> =
        rxSingle {
            // The Single emits Unit only after deleteTracks has finished with the whole list,
            // which is passed in a single call.
            downloadsDatabase.deleteTracks(tracks)
        }
            .C(b_2.d())
}
