/*
 * Pages the member's most-played artists from the service, 50 at a time, and clears the store when
 * the view model goes.
 */
package com.zentevio.artistlist

import androidx.lifecycle.ViewModel
import com.zentevio.content.Artist
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager

/** The artists the member played most (the member's charts). */
class MyTopArtistsViewModel : ViewModel() {

    /**
     * The service is called with each page's offset and count.
     */
    val listStore = ListStore<Artist>(PAGE_SIZE) { offset, count ->
        pageOf { ContentManager.getInstance().getUserTopArtists(offset, count, it) }
    }

    override fun onCleared() {
        listStore.clear()
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
