/*
 * Shows DownloadItems in a ListAdapter, one inflated row each. Rows are matched by id and redrawn
 * when their contents are no longer equal. bind fills title and status, and shows the action
 * button as retry or cancel only for failed or active downloads. The three listeners are read at
 * tap time, so they can be set after rows are bound. titleOf and statusText live in the companion
 * so RecentDownloadsViewModel's menu uses the same title.
 */
package recentdownloads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentevio.R
import com.zentevio.downloads.DownloadItem

/** The recent downloads' rows: title, status, an action (cancel or retry) and a menu button. */
class DownloadListAdapter : ListAdapter<DownloadItem, DownloadListAdapter.ViewHolder>(DIFF) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnItemListener {
        fun onItem(item: DownloadItem)
    }

    /**
     * While a listener is null, its taps do nothing.
     */
    private var onItemMenuClickListener: OnItemListener? = null
    private var onItemClickListener: OnItemListener? = null
    private var onItemActionListener: OnItemListener? = null

    fun setOnItemMenuClickListener(listener: OnItemListener) {
        onItemMenuClickListener = listener
    }

    fun setOnItemClickListener(listener: OnItemListener) {
        onItemClickListener = listener
    }

    fun setOnItemActionListener(listener: OnItemListener) {
        onItemActionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.download_recent_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<View>(R.id.recent_download_title) as TextView
        private val status = view.findViewById<View>(R.id.recent_download_status) as TextView
        private val action = view.findViewById<View>(R.id.recent_download_action) as Button
        private val menu = view.findViewById<View>(R.id.recent_download_menu) as Button

        fun bind(item: DownloadItem) {
            val context = itemView.context
            title.text = titleOf(item)
            status.text = statusText(context, item)
            val state = item.status
            // Examples: failed shows retry; active and not failed shows cancel; neither hides the
            // button. When both flags are set, retry wins because isFailed is checked first.
            action.visibility = if (state.isFailed || state.isActive) View.VISIBLE else View.GONE
            action.setText(if (state.isFailed) R.string.recent_download_retry else R.string.recent_download_cancel)
            // Each lambda captures this bind's item, and the next bind replaces it.
            action.setOnClickListener { onItemActionListener?.onItem(item) }
            menu.setOnClickListener { onItemMenuClickListener?.onItem(item) }
            itemView.setOnClickListener { onItemClickListener?.onItem(item) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<DownloadItem>() {
            // The same id means the same row; any other difference in equals redraws it.
            override fun areItemsTheSame(oldItem: DownloadItem, newItem: DownloadItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: DownloadItem, newItem: DownloadItem) = oldItem == newItem
        }

        /**
         * The when has no else, so it must cover every DownloadItem subtype, and a new subtype
         * needs a branch here.
         */
        fun titleOf(item: DownloadItem): String? = when (item) {
            is DownloadItem.DownloadingItem -> item.track.name
            is DownloadItem.FailedItem -> item.playlist.name
            is DownloadItem.CompletedItem -> item.album.name
        }

        fun statusText(context: android.content.Context, item: DownloadItem): String {
            val state = item.status
            // Checks run in order, failed first, then downloading, then pending; anything else
            // counts as done.
            val text = when {
                state.isFailed -> context.getString(R.string.recent_download_failed)
                // The progress fraction becomes a truncated percent; for example, 0.456 shows as
                // 45.
                state.isDownloading -> context.getString(R.string.recent_download_in_progress, (state.progress * 100).toInt())
                state.isPending -> context.getString(R.string.recent_download_pending)
                else -> context.getString(R.string.recent_download_done)
            }
            // Itemized statuses get a separator and their completed and total track counts after
            // the state text.
            return if (state.isItemized) {
                text + " · " + context.getString(R.string.recent_download_tracks, state.completedCount, state.totalCount)
            } else text
        }
    }
}
