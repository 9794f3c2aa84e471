package com.zentevio.playlist.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.content.Playlist2
import com.zentevio.net.NetworkCallback
import com.zentevio.playlist.add.AddToPlaylistParams
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import datastate.DataState

/**
 * The create-playlist sheet's work: makes the member's playlist under the typed name, with the
 * tracks of the add-to-playlist flow it was opened from, if any.
 */
class CreatePlaylistViewModel(savedState: SavedStateHandle) : ViewModel() {

    val screenViewSource: String = savedState.get<String>("screenViewSource") ?: ""

    val addToPlaylistParams: AddToPlaylistParams? = savedState.get<AddToPlaylistParams>("AddToPlaylistParams")

    val screenViewEvent: EventName = EventName.PLAYLIST_METADATA_SCREEN

    private val state = MutableLiveData(DataState.reset())

    /** The submission: loading, then the CreatePlaylistResult, or the error (EmptyPlaylistNameError for a blank name). */
    val result: LiveData<DataState> = state

    fun submit(typedName: String) {
        val name = typedName.trim()
        if (name.isEmpty()) {
            state.value = DataState.error(EmptyPlaylistNameError())
            return
        }
        state.value = DataState.loading()
        val trackIds = addToPlaylistParams?.trackIds ?: emptyList()
        DependenciesManager.get().dataService.cachedPlaylistService.createPlaylist(name, trackIds, object : NetworkCallback<Playlist2> {
            override fun onSuccess(result: Playlist2) {
                state.postValue(DataState.success(CreatePlaylistResult(name, result)))
            }

            override fun onError(exc: Exception) {
                state.postValue(DataState.error(exc))
            }
        })
    }
}
