/*
 * Holds a ContentStateLoader whose load step turns the callback-based fetchRecentTracks into a
 * Single. That Single emits the first page of at most PAGE_SIZE tracks from offset 0, or the
 * fetch's error. onCleared clears the loader when the view model ends.
 */
package com.zentevio.listeninghistory.tracks

import androidx.lifecycle.ViewModel
import com.zentevio.content.Track
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.ui.dataload.ContentStateLoader
import common.ContentManager
import common.LoadCallback
import common.PageResult
import io.reactivex.rxjava3.core.Single

/** The tracks the member played, newest first (the listening history's tracks tab). */
class ListeningHistoryTracksViewModel : ViewModel() {

    val source: String = Screen.LISTENING_HISTORY.screenName

    val loader = ContentStateLoader {
        Single.create<List<Track>> { emitter ->
            ContentManager.getInstance().fetchRecentTracks(0, PAGE_SIZE, object : LoadCallback<PageResult<Track>>() {
                override fun onSuccess(result: PageResult<Track>) {
                    // Only this page's items are emitted, and later pages are never requested.
                    emitter.onSuccess(result.items)
                }

                override fun onFailure(error: Exception) {
                    // tryOnError drops the error if the Single was already disposed, instead of
                    // sending it to RxJava's global error handler.
                    emitter.tryOnError(error)
                }
            })
        }
    }

    override fun onCleared() {
        loader.clear()
    }

    private companion object {
        const val PAGE_SIZE = 100
    }
}
