package downloads

import com.zentevio.download.DownloadStatus

/** The state a row shows for this download status. */
fun DownloadStatus.toState(): DownloadStatus.State = state
