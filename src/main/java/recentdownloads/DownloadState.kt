package recentdownloads

/** What the recent downloads hold, for the screen's menu: clearable when any download is listed. */
data class DownloadState(val itemCount: Int, val activeCount: Int) {
    fun isClearable(): Boolean = itemCount > 0
}
