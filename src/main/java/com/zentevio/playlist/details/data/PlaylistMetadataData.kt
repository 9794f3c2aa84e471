/*
 * Produces an Rx Single with a playlist's metadata and picks the source from the id and
 * connectivity. An empty id gives a new playlist built in memory. When offline, the local
 * repository is read. Otherwise the cached playlist service is used, optionally adding the owner
 * profile and offline flag. setDownloadStatus bridges the suspending download-state query into a
 * Single.
 */
package com.zentevio.playlist.details.data

import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.login.LoginActions
import com.zentevio.napi.CachedPlaylistService
import com.zentevio.profile.ProfileConnectivity
import com.zentevio.util.AppSettings
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import com.zentevio.content.Playlist
import model.PlaylistWithTracks

private fun newPlaylist(guid: String, referrerId: String) =
    Playlist(guid, referrerId).apply {
        setVisibility(defaultVisibility())
        // The current profile is attached only when the guid is empty; for any other guid it is
        // set to null.
        setProfile(if (guid.isEmpty()) LoginActions.getCurrentProfile() else null)
    }

/**
 * Private mode forces PRIVATE. Otherwise the saved setting is used, with UNKNOWN mapped to PUBLIC.
 */
private fun defaultVisibility(): PlaylistVisibility =
    if (ProfileConnectivity.isPrivateMode()) {
        PlaylistVisibility.PRIVATE
    } else {
        val playlistVisibility = AppSettings.getPlaylistVisibility()
        if (playlistVisibility == PlaylistVisibility.UNKNOWN) PlaylistVisibility.PUBLIC else playlistVisibility!!
    }

private fun fetchPlaylistMetadata(guid: String, referrerId: String, shouldUseFreshData: Boolean): Single<Playlist> =
    when {
        guid.isEmpty() -> Single.just(newPlaylist(guid, referrerId))
        DependenciesManager.get().getConnectivityMonitor().isOffline() ->
            DependenciesManager.get().getLocalPlaylistRepository()
                .loadPlaylist(guid)
                .map<Playlist> { PlaylistWithTracks(it, emptyList()) }
        // The fresh path takes only the first cached emission, without adding profile or offline
        // data.
        shouldUseFreshData -> getCachedPlaylistService().observePlaylist(guid).firstOrError()
        else -> loadPlaylistWithProfile(guid)
    }

private fun getCachedPlaylistService(): CachedPlaylistService =
    DependenciesManager.get().getDataService().cachedPlaylistService

/**
 * A failed profile or offline lookup leaves the playlist unchanged. firstOrError emits an error if
 * the stream completes empty.
 */
private fun loadPlaylistWithProfile(guid: String): Single<Playlist> =
    getCachedPlaylistService().observePlaylist(guid)
        .flatMap { playlist ->
            DependenciesManager.get().getDataService()
                .cachedProfileService
                .getProfile(playlist.ownerId)
                .map { playlist.setProfile(it) }
                .onErrorReturnItem(playlist)
        }
        .flatMap { playlist ->
            getCachedPlaylistService().isPlaylistOffline(guid)
                .map { playlist.setOffline(it) }
                .onErrorReturnItem(playlist)
        }
        .firstOrError()

private fun setDownloadStatus(playlist: Playlist) =
    rxSingle {
        val downloadStatus = DependenciesManager.get().getDownloadStateService().getPlaylistStatus(playlist.id)
        playlist.setDownloadStatus(downloadStatus)
        playlist
    }
