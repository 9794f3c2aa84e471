package com.zentevio.downloads.maintenance

/** A downloaded track that maintenance found broken and re-downloads, with its attempts so far. */
data class MaintenanceTask(
    val contentId: String,
    val contentName: String,
    val lastAttemptTime: Long = 0,
    val retryCount: Int = 0,
) {

    /** After this many failed attempts the track is reported as not recoverable. */
    fun hasReachedRetryLimit(): Boolean = retryCount >= MAX_RETRIES

    private companion object {
        const val MAX_RETRIES = 3
    }
}
