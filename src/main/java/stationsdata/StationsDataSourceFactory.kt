package stationsdata

import com.zentevio.content.ContentStation
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager

/** Makes the list of the stations the member played, newest first, page by page. */
class StationsDataSourceFactory(private val contentManager: ContentManager) {

    fun create(): ListStore<ContentStation> = ListStore(PAGE_SIZE) { offset, count ->
        pageOf { contentManager.fetchRecentStations(offset, count, true, it) }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
