package images

/** An image to keep on the device for offline use: the content it belongs to (its file name) and where to load it from. */
data class DownloadRequest(val id: String, val imageUrl: String?)
