package com.zentevio.playlist.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.content.Playlist2
import com.zentevio.content.paging.ContentPage
import com.zentevio.content.util.Sort
import com.zentevio.net.NetworkCallback
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.Resource
import com.zentevio.util.SortSettings
import com.zentevio.util.dependencies.DependenciesManager
import datastate.DataState
import events.AddToPlaylistEvent
import io.reactivex.rxjava3.core.Single
import navigation.PlaylistNavigator
import java.util.Locale

/** The add-to-playlist dialog's list: the member's playlists, the ones whose name holds the search. */
class AddToPlaylistViewState(val paginatedContent: Resource<Playlist2>, val isSortVisible: Boolean)

/**
 * The add-to-playlist dialog's work: pages in the member's own playlists in the chosen sort, narrows
 * them to the typed search, and adds the tracks of the params (the "params" argument) to the
 * playlist picked.
 */
class AddToPlaylistViewModel(savedState: SavedStateHandle) : ViewModel() {

    val params: AddToPlaylistParams = savedState.get<AddToPlaylistParams>("params")!!

    /** The screen the flow began on, handed on to a playlist made from the dialog. */
    val source: String get() = params.screenViewSource

    /** The order of the list (the member's stored sort); a new one is stored and loads the list again. */
    var sort: Sort = SortSettings.getSort()
        set(value) {
            field = value
            SortSettings.setSort(value)
            playlists.refresh()
        }

    private var query = ""

    private val playlists = ListStore<Playlist2>(PAGE_SIZE) { offset, count ->
        Single.create { emitter ->
            DependenciesManager.get().dataService.cachedPlaylistService.getPlaylists(offset / count, count,
                Sort.toPlaylistSortType(sort), object : NetworkCallback<ContentPage<Playlist2>> {
                    override fun onSuccess(result: ContentPage<Playlist2>) {
                        emitter.onSuccess(result.items)
                    }

                    override fun onError(exc: Exception) {
                        emitter.tryOnError(exc)
                    }
                })
        }
    }

    private val state = MediatorLiveData<AddToPlaylistViewState>().apply {
        addSource(playlists.state) { render() }
    }

    val viewState: LiveData<AddToPlaylistViewState> = state

    private val mutableEvents = MutableLiveData<AddToPlaylistEvent<Unit>>()

    val events: LiveData<AddToPlaylistEvent<Unit>> = mutableEvents

    fun updateSearch(text: String) {
        query = text.trim()
        render()
    }

    fun loadNextPage() = playlists.loadMore()

    fun retry() = playlists.refresh()

    /** Adds the params' tracks to the playlist; the dialog hears Loading, then Success or Error. */
    fun selectPlaylist(playlist: Playlist2) {
        mutableEvents.value = AddToPlaylistEvent.Loading
        DependenciesManager.get().dataService.addTracksToMemberPlaylist(playlist.id, params.trackIds,
            object : NetworkCallback<String> {
                override fun onSuccess(result: String?) {
                    PlaylistNavigator.notifyPlaylistUpdated(playlist)
                    mutableEvents.postValue(AddToPlaylistEvent.Success(Unit))
                }

                override fun onError(exc: Exception) {
                    mutableEvents.postValue(AddToPlaylistEvent.Error(exc))
                }
            })
    }

    private fun render() {
        val loaded = playlists.state.value ?: return
        @Suppress("UNCHECKED_CAST")
        val shown = if (loaded.isSuccess() && query.isNotEmpty()) {
            val needle = query.lowercase(Locale.getDefault())
            DataState.success((loaded.data as List<Playlist2>).filter { it.name.orEmpty().lowercase(Locale.getDefault()).contains(needle) })
        } else {
            loaded
        }
        state.value = AddToPlaylistViewState(Resource(shown), query.isEmpty())
    }

    override fun onCleared() {
        playlists.clear()
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
