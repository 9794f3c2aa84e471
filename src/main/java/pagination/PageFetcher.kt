package pagination

import com.zentevio.content.Track
import paging.ApiResponse

/** Fetches one page of tracks: (offset, count) -> the page and the whole list's total. */
typealias PageFetcher = suspend (offset: Int, count: Int) -> ApiResponse<List<Track>>
