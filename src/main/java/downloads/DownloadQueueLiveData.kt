package downloads

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.zentevio.downloads.DownloadItem
import com.zentevio.downloads.DownloadQueue

/**
 * The downloads still waiting or running on the download queue (the pending downloads' list): the
 * queue's items that are not on the device yet, in queue order, again after each change of the
 * queue while observed.
 */
class DownloadQueueLiveData(private val downloadQueue: DownloadQueue) : LiveData<List<DownloadItem>>() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val listener = object : DownloadQueue.Listener {
        override fun onItemsAdded(items: List<DownloadItem>) = publish()
        override fun onItemsChanged(items: List<DownloadItem>) = publish()
        override fun onItemsRemoved(items: List<DownloadItem>) = publish()
        override fun onItemsCleared(clearedItems: List<DownloadItem>) = publish()
    }

    override fun onActive() {
        downloadQueue.addListener(listener)
        publish()
    }

    override fun onInactive() {
        downloadQueue.removeListener(listener)
    }

    private fun publish() {
        val pending = downloadQueue.getItems().filter { !it.status.isDownloaded }
        if (Looper.myLooper() == Looper.getMainLooper()) value = pending else mainHandler.post { value = pending }
    }
}
