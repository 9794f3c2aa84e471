/*
 * Builds a paged list of one artist's tracks in the library from params held in saved state. The
 * params give a play context, the factory turns that context into paged track data, and each
 * emitted page is mapped to track items under a default header. The menu serves as the reporter
 * and receives screen-view events.
 */
package com.zentevio.tracklist.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map

import com.zentevio.player.PlayerController
import com.zentevio.player.playcontext.ArtistTracksInLibraryPlayContext

import gj.PlaybackReporter

import gl.TracksFactory

import com.zentevio.reporting.event.screen.Screen

import hm.TracksHeader

import im.TracksState

import jl.TrackMenu
import jl.TrackScreenViewEvent

import jm.TrackItemFactory

import pl.TracksPagingData

import qe.Reporter

import com.zentevio.content.Track

import fl.BaseTrackListViewModel

import al.ViewModelDependencies

class ArtistTracksInLibraryViewModel(
    savedStateHandle: SavedStateHandle,
    factory: TracksFactory,
    private val menu: TrackMenu,
    playerController: PlayerController,
    playbackReporter: PlaybackReporter,
    helper: ViewModelDependencies
) : BaseTrackListViewModel(playerController, playbackReporter, helper) {

    /**
     * The `!!` throws if "params" is missing, so the screen must put it in saved state before this
     * view model is created.
     */
    private val params: ArtistTracksInLibraryFragment.Params =
        savedStateHandle.get<ArtistTracksInLibraryFragment.Params>("params")!!
    override val screenName: Screen =
        Screen.CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_TRACKS_TAB
    override val isPagingEnabled: Boolean = true

    override val playContext: ArtistTracksInLibraryPlayContext =
        ArtistTracksInLibraryPlayContext(params.artistId, params.artistName, params.sort)

    override val tracks: TracksPagingData<Track> = factory.create(playContext)
    override val pagingData: LiveData<TracksState> =
        tracks.liveData().map {
            // Rebuilt on every emission, so the item list always mirrors the latest paged data.
            TracksState(tracks = it.map { track -> TrackItemFactory.create(track) }, TracksHeader())
        }
    override val reporter: Reporter<*> = menu

    /**
     * Tracks are read when the event is built, so it carries whatever list is loaded at that
     * moment.
     */
    override fun trackScreenView(name: String) =
        menu.report(
            TrackScreenViewEvent(
                playContext = playContext,
                tracks = tracks.currentTracks(),
                sourceScreen = screenName.eventName
            )
        )
}
