package com.zentevio.downloads

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R

/** A row of the debug download list: a media download's name, and its state and progress. */
class MediaDownloadItemModel : EpoxyModel<View>() {

    private var item: MediaDownload? = null

    fun item(item: MediaDownload): MediaDownloadItemModel = apply { this.item = item }

    override fun getDefaultLayout(): Int = R.layout.media_download_item

    override fun bind(view: View) {
        val download = item ?: return
        view.findViewById<TextView>(R.id.media_download_item_name)!!.text = download.name
        view.findViewById<TextView>(R.id.media_download_item_status)!!.text = view.context.getString(
            R.string.debug_media_download_status, download.status.state.name, (download.status.progress * 100).toInt())
    }

    override fun equals(other: Any?): Boolean = other is MediaDownloadItemModel && super.equals(other) && item == other.item

    override fun hashCode(): Int = 31 * super.hashCode() + item.hashCode()
}

/** Adds a debug download row to the list, set up by [init]. */
inline fun EpoxyController.mediaDownloadItem(init: MediaDownloadItemModel.() -> Unit) {
    add(MediaDownloadItemModel().apply(init))
}
