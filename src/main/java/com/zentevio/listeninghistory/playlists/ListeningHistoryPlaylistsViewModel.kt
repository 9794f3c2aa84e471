package com.zentevio.listeninghistory.playlists

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zentevio.content.Playlist
import com.zentevio.content.Playlist2
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.ui.dataload.ContentStateLoader
import com.zentevio.ui.list.pageOf
import com.zentevio.util.dependencies.DependenciesManager
import common.ContentManager
import datastate.DataState

/** The playlists the member played from, newest first (the listening history's playlists tab). */
class ListeningHistoryPlaylistsViewModel : ViewModel() {

    /** The screen that the rows' menus and the playlists they open report as their source. */
    val playlistActions: String = Screen.LISTENING_HISTORY.screenName

    val contentController = ContentController()

    override fun onCleared() {
        contentController.loader.clear()
    }

    class ContentController {

        internal val loader = ContentStateLoader {
            pageOf<Playlist2> { ContentManager.getInstance().fetchRecentPlaylists(0, PAGE_SIZE, it) }
                .map { playlists -> playlists.map { it as? Playlist ?: Playlist(it, null) } }
        }

        val state: LiveData<DataState> = loader.state

        fun retry() = loader.refresh()

        /** Plays the list from its start: the newest playlist. */
        fun playAll() {
            @Suppress("UNCHECKED_CAST")
            val playlists = loader.states().blockingFirst().data as? List<Playlist> ?: return
            val newest = playlists.firstOrNull() ?: return
            DependenciesManager.get().player.play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, newest.id, false))
        }
    }

    private companion object {
        const val PAGE_SIZE = 100
    }
}
