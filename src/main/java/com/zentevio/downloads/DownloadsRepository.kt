package com.zentevio.downloads

import com.zentevio.content.Track
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

/** The downloaded tracks of the downloads' store, for the Rx callers (the library tracks' play context). */
class DownloadsRepository internal constructor(private val database: DownloadsDatabase) {

    fun getDownloadedTracks(): Single<List<Track>> = rxSingle {
        database.getTracksByIds(database.getAllTrackIds())
    }
}
