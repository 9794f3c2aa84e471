package com.zentevio.playlist.myplaylists

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.torraria.service.network.types.PlaylistSortType
import com.zentevio.content.Playlist
import com.zentevio.playlist.PlaylistEvents
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.ui.dataload.ContentStateLoader
import com.zentevio.ui.list.pageOf
import com.zentevio.util.SortSettings
import com.zentevio.util.dependencies.DependenciesManager
import common.DataManager
import navigation.PlaylistNavigator

/**
 * The member's own playlists (my playlists' first tab), in the sort that the screen hands in as the
 * fragment's "sortType" argument.
 */
class MyPlaylistsViewModel(savedState: SavedStateHandle) : ViewModel() {

    /** The screen that the rows' menus, the opened playlists and a new playlist report as their source. */
    val screenName: String = Screen.MY_PLAYLISTS.screenName

    private val sortType: PlaylistSortType = savedState.get<PlaylistSortType>("sortType") ?: SortSettings.getPlaylistSortType()

    val playlists = Playlists()

    val state: LiveData<MyPlaylistsState> = playlists.loader.state.map { contentState ->
        MyPlaylistsState(contentState, DependenciesManager.get().featureConfig().isPlaylistGptEnabled())
    }

    /**
     * A playlist deleted from a row's menu leaves the list; one made or added to elsewhere (Playlist GPT's page, the
     * add-to-playlist dialog) loads again.
     */
    private val playlistChanges = object : PlaylistNavigator.Listener.Adapter() {
        override fun onPlaylistRemoved(playlistId: String) {
            playlists.refresh()
        }

        override fun onPlaylistUpdated(playlistId: String) {
            playlists.refresh()
        }
    }

    /** A playlist renamed in its details editor (from a row's menu), or given tracks, loads again. */
    private val playlistEdits = object : PlaylistEvents.PlaylistListener {
        override fun onPlaylistUpdated(playlistId: String?, playlistName: String?, trackCount: Int) {
            playlists.refresh()
        }
    }

    init {
        PlaylistNavigator.addListener(playlistChanges)
        PlaylistEvents.register(playlistEdits)
    }

    override fun onCleared() {
        PlaylistNavigator.removeListener(playlistChanges)
        PlaylistEvents.unregister(playlistEdits)
        playlists.loader.clear()
    }

    inner class Playlists {

        internal val loader = ContentStateLoader {
            pageOf<Playlist> { DataManager.getInstance().fetchMyPlaylists(0, PAGE_SIZE, sortType, it) }
        }

        fun refresh() = loader.refresh()

        fun retry() = loader.refresh()

        /** True while no playlist is loaded (still loading, failed, or the member has none). */
        fun isEmpty(): Boolean = (loader.states().blockingFirst().data as? List<*>).isNullOrEmpty()
    }

    private companion object {
        const val PAGE_SIZE = 100
    }
}
