package com.zentevio.download.ui

/**
 * What the pending downloads hold, for the screen's menu: "remove all" while any download is
 * listed, "retry all" when none of them runs (all wait or failed).
 */
data class DownloadsState(
    val hasItems: Boolean = false,
    val isEmpty: Boolean = false
) {
    fun canRemoveAll(): Boolean = hasItems

    fun canRetryAll(): Boolean = isEmpty
}
