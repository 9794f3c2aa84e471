/*
 * Shows an artist's library tracks and plays them on tap. newInstance stores the artist id, name
 * and downloads flag as fragment arguments. The view model reads them through its
 * SavedStateHandle, builds one play context from them, and pages the tracks from the service. Each
 * row shows whether its track is playing in that play context. A tap plays the list loaded so far,
 * starting at that row.
 */
package com.zentevio.artist.library.tracks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.R
import com.zentevio.content.Track
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import com.zentevio.ui.list.showListStore
import com.zentevio.ui.tracks.PlayingStatus
import common.ContentManager
import playback.TrackPlayback
import trackrow.TrackRowModel

/**
 * The tracks tab of an artist's library screen: the artist's tracks in the member's library; a tap
 * plays them from that track.
 */
class ArtistTracksFragment : Fragment(R.layout.shared_epoxy_recycler_view) {

    private val viewModel by viewModels<ArtistTracksViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilds all rows from the tracks loaded so far each time the list changes.
        showListStore(view, viewModel.tracks) { tracks ->
            tracks.forEachIndexed { index, track ->
                add(TrackRowModel().apply {
                    // Rows are keyed by index rather than by track, so the same track appearing
                    // twice still gets distinct rows.
                    id(index)
                    track(track)
                    position(index + 1)
                    // The playing status compares the track with the view model's play context, so
                    // a row is marked only when playback runs in this artist's library context.
                    playingStatus(PlayingStatus.from(track, viewModel.playContext))
                    downloadStatus(track.downloadStatus)
                    // The tracks already loaded are passed with the row's index as the starting
                    // point, so tapping the third row starts at index 2 of that list.
                    onClick { model, _, _, _ ->
                        TrackPlayback.playTracks(context, model.track(), viewModel.playContext, index, tracks,
                            EventName.CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_TRACKS_TAB.eventName)
                    }
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(artistId: String?, artistName: String?, downloadsOnly: Boolean) = ArtistTracksFragment().apply {
            arguments = Bundle().apply {
                putString("ArtistId", artistId)
                // The artist name is used only to build the play context.
                putString("ArtistName", artistName)
                putBoolean("DownloadsOnly", downloadsOnly)
            }
        }
    }
}

/** The artist's tracks in the member's library ("ArtistId" argument) and the play context they play in. */
class ArtistTracksViewModel(handle: SavedStateHandle) : ViewModel() {

    private val artistId: String? = handle.get<String>("ArtistId")

    /**
     * Built once per view model; a missing downloads flag counts as false.
     */
    val playContext: PlayContext = PlayContextFactory.create(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, artistId,
        handle.get<String>("ArtistName"), handle.get<Boolean>("DownloadsOnly") ?: false)

    /**
     * Pages of 500 tracks, so most libraries fit in one page and a tap plays the full list.
     */
    val tracks = ListStore<Track>(500) { offset, count ->
        pageOf { ContentManager.getInstance().getLibraryArtistTracks(artistId, offset, count, it) }
    }

    override fun onCleared() {
        // Releases the store when the view model goes away.
        tracks.clear()
    }
}
