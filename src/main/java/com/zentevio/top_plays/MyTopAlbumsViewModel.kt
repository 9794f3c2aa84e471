package com.zentevio.top_plays

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.zentevio.content.Album
import com.zentevio.content.Artist
import com.zentevio.content.Track
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.ui.list.ListState
import androidx.lifecycle.map
import com.zentevio.napi.NapiClient
import com.zentevio.ui.dataload.ContentStateLoader
import com.zentevio.util.AppSettings
import datastate.DataState
import io.reactivex.rxjava3.core.Single

/**
 * The member's top plays, shared by the tabs of the top plays screen: the tracks, artists and albums
 * the member played most, from the member's charts; the tracks play in the member's charts' context.
 */
class MyTopAlbumsViewModel : ViewModel() {

    private val napi = NapiClient.getInstance()

    private val artists = ContentStateLoader<List<Artist>> { chart("artists") { napi.artists(it) } }

    /** The top artists' load: loading, then the artists, most played first, or the error. */
    val artistsState: LiveData<DataState> = artists.state

    fun refreshArtists() = artists.refresh()

    private val topTracks = ContentStateLoader<List<Track>> { chart("tracks") { napi.tracks(it) } }

    /** The member's charts, the context that the top tracks play in. */
    val playbackContext: PlayContext = PlayContextFactory.create(PlayContext.Type.USER_CHARTS, AppSettings.getGuid(), false)

    /** The top tracks' load, most played first. */
    val tracksState: LiveData<ListState> = topTracks.state.map { ListState(it) }

    fun refreshTracks() = topTracks.refresh()

    private val topAlbums = ContentStateLoader<List<Album>> { chart("albums") { napi.albums(it) } }

    /** The top albums' load: loading, then the albums, most played first, or the error. */
    val albums: LiveData<DataState> = topAlbums.state

    fun refresh() = topAlbums.refresh()

    override fun onCleared() {
        artists.clear()
        topAlbums.clear()
        topTracks.clear()
    }

    private fun <T : Any> chart(type: String, parse: (JsonElement) -> T): Single<T> =
        napi.observe(NapiClient.path("/members/" + AppSettings.getGuid() + "/charts", "type", type, "limit", CHART_SIZE)) { answer ->
            val charts = if (answer.isJsonObject && answer.asJsonObject.has("charts")) answer.asJsonObject.get("charts") else answer
            parse(charts)
        }.firstOrError()

    companion object {
        private const val CHART_SIZE = 50
    }
}
