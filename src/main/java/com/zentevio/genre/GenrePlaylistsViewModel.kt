/*
 * Backs a screen that lists the playlists of a genre or tag. It reads its parameters from saved
 * state when built, chooses a paged source from them and exposes the loaded pages as LiveData.
 * Tapping a playlist starts playback, then logs the start; the overflow action publishes menu
 * parameters through menuEvent. refresh and retry go straight to the pager.
 */
package com.zentevio.genre

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.zentevio.player.PlayerController
import com.zentevio.player.playcontext.PlayContextFactory

import analytics.Screen
import analytics.eventSourceAt
import analytics.logPlaybackStart
import analytics.screenSourceAt

import livedata.SingleLiveEvent

import menu.MenuParams

import paging.PagedLoader
import paging.PagedState

import com.zentevio.content.Playlist

class GenrePlaylistsViewModel(
    savedStateHandle: SavedStateHandle,
    private val playerController: PlayerController,
) : ViewModel() {

    /**
     * Construction throws IllegalArgumentException when "extra_params" is missing, so whoever
     * opens this screen must put it in the saved state.
     */
    private val params: GenrePlaylistsParams =
        savedStateHandle.get<GenrePlaylistsParams>("extra_params")
            ?: throw IllegalArgumentException("extra_params required")
    val screenName = Screen.GENRE_PLAYLISTS_SCREEN

    // Playlists of the tag when one is given, otherwise of the genre.
    private val playlistsPager: PagedLoader<Playlist> = PagedLoader(
        dataSourceFactory = params.tagId?.let { datasource.TagPlaylistsSource(it) }
            ?: datasource.GenrePlaylistsSource(params.genreId),
    )
    val playlists: LiveData<PagedState<Playlist>> = playlistsPager.asLiveData()

    val menuEvent = SingleLiveEvent<MenuParams>()

    fun onPlaylistMoreClicked(
        position: Int,
        playlist: Playlist,
    ) {
        MenuParams().forPlaylist(playlist)
            .setHeaderVisible(false)
            .setSource(screenSourceAt(screenName, position + 1))
            .also(menuEvent::setValue)
    }

    fun onPlaylistClicked(position: Int, playlist: Playlist) {
        // Playback is requested before the start is logged, so a failure while logging does not
        // block play.
        playerController.play(PlayContextFactory.createPlaylistPlayContext(playlist, false))
        logPlaybackStart(eventSourceAt(screenName.eventName, position + 1)) {
            setContent(playlist)
        }
    }

    fun refresh() {
        playlistsPager.refresh()
    }

    fun retry() {
        playlistsPager.retry()
    }
}
