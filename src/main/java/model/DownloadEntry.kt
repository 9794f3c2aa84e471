package model

/**
 * A media download asked for by its address rather than from the catalog (the downloads
 * maintenance's sample): its [id] in the download store, the [displayName] that the download
 * lists show, and its [priority].
 */
data class DownloadEntry(
    val id: String,
    val displayName: String,
    val priority: Int,
)
