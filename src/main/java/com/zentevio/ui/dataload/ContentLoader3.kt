/*
 * Holds the artists step's list and its load state. The state LiveData starts reset, and when it
 * becomes active while reset and idle it calls reload, whose ChartsLoader result arrives through
 * setItems. The step edits the list with updateContentList, and currentState pairs the state with
 * the artists so they can be mapped into rows.
 */
package com.zentevio.ui.dataload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentevio.content.Artist
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import onboarding.ChartsLoader

/**
 * The artists step's list: the chart's artists, loaded when the state is first observed (or on
 * reload), which the step then rearranges (setItems, updateContentList).
 */
class ContentLoader3(private val loader: ChartsLoader) {

    private var items: List<Artist> = emptyList()
    private var request: Disposable? = null
    /**
     * onActive runs on each change from inactive to active. The check loads only from the reset
     * state with no request kept, and only reset() clears request.
     */
    private val state = object : MutableLiveData<DataLoadState>(DataLoadState.reset()) {
        override fun onActive() {
            if (request == null && value?.isReset() == true) {
                reload()
            }
        }
    }

    fun state(): LiveData<DataLoadState> = state

    fun items(): List<Artist> = items

    /**
     * The copy keeps later changes to the caller's list out of items.
     */
    fun setItems(artists: List<Artist>) {
        items = ArrayList(artists)
        state.value = DataLoadState.success(items)
    }

    fun updateContentList(change: MutableList<Artist>.() -> Unit) {
        setItems(ArrayList(items).apply(change))
    }

    fun currentState(): Current = Current(state.value ?: DataLoadState.reset(), items)

    /**
     * Sets state.value directly, so this must run on the main thread; results are observed on the
     * main thread for the same reason.
     */
    fun reload() {
        request?.dispose()
        state.value = DataLoadState.loading()
        request = loader.load()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setItems) { error -> state.value = DataLoadState.error(error) }
    }

    fun reset() {
        request?.dispose()
        request = null
        items = emptyList()
        state.value = DataLoadState.reset()
    }

    fun dispose() {
        request?.dispose()
    }

    /** The list's state with its artists, which the step shows as its own rows. */
    class Current(private val state: DataLoadState, private val artists: List<Artist>) {
        /**
         * Example: a loading state comes back unchanged, while a success state is rebuilt from the
         * held artists, each mapped by toRow.
         */
        fun copyWithArtists(toRow: (Artist) -> Any): DataLoadState =
            if (state.isSuccess()) DataLoadState.success(artists.map(toRow)) else state
    }
}
