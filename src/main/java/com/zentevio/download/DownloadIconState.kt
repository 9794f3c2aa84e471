/*
 * Five states a download's icon can show, from NONE to DOWNLOADED.
 */
package com.zentevio.download

enum class DownloadIconState {
    NONE, PENDING, IN_PROGRESS, ERROR, DOWNLOADED
}
