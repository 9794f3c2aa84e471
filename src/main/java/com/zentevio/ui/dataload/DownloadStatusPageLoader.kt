/*
 * Wraps another page loader, copying its paging settings and forwarding each page request to it.
 * When enabled, each loaded page is walked and every DownloadItemUpdate item receives the status
 * fetched for its id and sourceId before the page is emitted.
 */
package com.zentevio.ui.dataload

import com.zentevio.downloads.DownloadStateService
import com.zentevio.util.dependencies.DependenciesManager
import paging.ApiResponse
import downloadstatus.DownloadItemUpdate
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class DownloadStatusPageLoader(
    private val loader: PageLoader,
    private val sourceId: String?,
    private val enabled: Boolean
) : PageLoader {

    private val downloadManager: DownloadStateService = DependenciesManager.get().downloadStateService

    // Values of the wrapped loader are read once, at construction.
    override val firstPageSize: Int = loader.firstPageSize
    override val pageSize: Int = loader.pageSize
    override val maxPageCount: Int = loader.maxPageCount
    override val isPaginated: Boolean = loader.isPaginated

    override fun loadPage(offset: Int, limit: Int): Single<ApiResponse> =
        loader.loadPage(offset, limit).flatMap { result ->
            rxSingle {
                result.data.forEach { item ->
                    if (enabled && item is DownloadItemUpdate) {
                        item.update(
                            downloadManager.fetchStatus(item.id, sourceId)
                        )
                    }
                }
                // The same response object is emitted with matching items changed in place. Other
                // items, and every item when the loader is disabled, are left untouched.
                result
            }

        }
}
