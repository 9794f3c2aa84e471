/*
 * Runs one paged search for albums, artists or tracks, picks the list that matches the configured
 * content type and wraps it with the reported total. It then looks up the download status of each
 * item that can carry one and writes it into that item before emitting the page. Only the first
 * emission of the service stream is used, and an empty stream becomes an error.
 */
package com.zentevio.browse.search.data

import com.torraria.service.network.SearchService.ContentType
import com.zentevio.content.AContent
import com.zentevio.napi.NapiSearchService
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import paging.EmptyPagedResult
import download.DownloadItemUpdate

class DefaultSearchDataSource(
    private val searchContentType: ContentType,
    private val searchService: NapiSearchService
) : SearchDataSource {

    private val downloadManager = DependenciesManager.get().downloadStateService()

    override fun search(query: String, start: Int, count: Int): Single<EmptyPagedResult> {
        return searchService.searchContent(query, searchContentType, start, count)
            .firstOrError()
            .map {
                // A zero count returns early, before the content-type switch, so even an
                // unsupported type yields an empty page here instead of an error.
                if (it.resultCount() == 0) {
                    return@map EmptyPagedResult.empty()
                } else {
                    // Any other content type throws inside map, which reaches subscribers as an
                    // error on the returned Single.
                    val searchResultContent = when (searchContentType) {
                        ContentType.ALBUMS -> it.albums()
                        ContentType.ARTISTS -> it.artists()
                        ContentType.TRACKS -> it.tracks()
                        else -> throw IllegalArgumentException("This data  source supports Albums, Artists and Tracks only.")
                    }
                    // The page and the total are kept apart: asking for count 20 when there are
                    // 135 matches gives 20 items and a total of 135.
                    EmptyPagedResult(searchResultContent as List<AContent>, it.total())
                }
            }.flatMap {
                rxSingle {
                    // Attach the current download state to each item that tracks one.
                    it.data.forEach { content ->
                        if (content is DownloadItemUpdate) {
                            val contentId = content.id
                            val status = downloadManager.getDownloadStatus(contentId)
                            // Items are changed in place, so the same result object flows on with
                            // its statuses filled in.
                            content.update(status)
                        }
                    }

                    return@rxSingle it
                }
            }
    }

}
