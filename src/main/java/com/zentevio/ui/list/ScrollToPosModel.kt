/*
 * Combines a loader's state stream with a timed scroll sequence read from saved state, producing
 * ListState values. On each loader state change, switchMap picks a new source. If the state has
 * data, ListState follows the scroll pair; otherwise both positions stay null. One variant serves
 * ContentLoader2 and DataState, and the other serves ContentLoader3 and DataLoadState with a
 * non-empty data list. Both variants share one scroll LiveData per call.
 */
package com.zentevio.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.zentevio.ui.dataload.ContentLoader2
import com.zentevio.ui.dataload.ContentLoader3
import com.zentevio.ui.dataload.DataLoadState
import kotlinx.coroutines.delay
import state.DataState
import state.hasData

// Emits the saved position as the scroll target first, then as the current position, then clears both.
private fun scrollToPosLiveData(savedStateHandle: SavedStateHandle): LiveData<Pair<Int?, Int?>> =
    liveData {
        val scrollPos = savedStateHandle.get<Int>("scrollToTrackPos")
        // A missing key and -1 both mean there is nothing to restore; a single null pair is still
        // emitted, so observers receive a value.
        if (scrollPos == null || scrollPos == -1) {
            emit(null to null)
            return@liveData
        }
        emit(scrollPos to null)
        // For a saved position of 12, the emissions are (12, null), then (null, 12) after 100 ms,
        // then (null, null) after 2000 ms more.
        delay(100)
        emit(null to scrollPos)
        delay(2000)
        emit(null to null)
    }


fun ContentLoader2.dataLoadScrollToPos(
    savedStateHandle: SavedStateHandle
) = scrollToPosLiveData(savedStateHandle).let { data ->
    stateLiveData.switchMap { mapDataState(data, this, it) }
}

fun ContentLoader3.listScrollToPos(
    savedStateHandle: SavedStateHandle
) = scrollToPosLiveData(savedStateHandle).let { data ->
    stateLiveData.switchMap { mapListState(data, this, it) }
}

private fun mapDataState(
    data: LiveData<Pair<Int?, Int?>>,
    loader: ContentLoader2,
    state: DataState
): LiveData<ListState> = if (state.hasData()) {
    data.map { (scrollToPosNext, currentScrollPos) ->
        ListState(scrollToPosNext = scrollToPosNext, currentScrollPos = currentScrollPos, dataLoadState = state)
    }
} else {
    // The loader's own stream is used only as a trigger; its value is ignored and the captured
    // state is used instead, with both positions null.
    loader.stateLiveData.map {
        ListState(scrollToPosNext = null, currentScrollPos = null, dataLoadState = state)
    }
}

private fun mapListState(
    data: LiveData<Pair<Int?, Int?>>,
    loader: ContentLoader3,
    state: DataLoadState
): LiveData<ListState> = if (state.data.isNullOrEmpty().not()) {
    data.map { (scrollToPosNext, currentScrollPos) ->
        ListState(scrollToPosNext = scrollToPosNext, currentScrollPos = currentScrollPos, dataLoadState = state)
    }
} else {
    loader.stateLiveData.map {
        ListState(scrollToPosNext = null, currentScrollPos = null, dataLoadState = state)
    }
}
