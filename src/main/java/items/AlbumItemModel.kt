package items

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.ModelCollector
import com.zentevio.R
import com.zentevio.content.Album
import com.zentevio.download.DownloadStatus
import listrow.ListRowModel

/**
 * A row of an album list (the charts, the member's top albums): its rank, name and artist, and a mark
 * when it is downloaded; a tap goes to onClick, a long tap to onLongClick (the album's menu).
 */
class AlbumItemModel : ListRowModel<AlbumItemModel>() {

    private var album: Album? = null
    private var downloadStatus: DownloadStatus? = null

    fun album(album: Album): AlbumItemModel {
        this.album = album
        return this
    }

    fun album(): Album? = album

    /** The row's id, for chained setters. */
    override fun id(key: CharSequence?): AlbumItemModel {
        super.id(key)
        return this
    }

    fun downloadStatus(downloadStatus: DownloadStatus?): AlbumItemModel {
        this.downloadStatus = downloadStatus
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_album_row

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.album_row_position)!!.text = if (position > 0) position.toString() else ""
        view.findViewById<TextView>(R.id.album_row_name)!!.text = album?.name
        view.findViewById<TextView>(R.id.album_row_artist)!!.text = album?.artistName
        view.findViewById<View>(R.id.album_row_downloaded)!!.visibility =
            if (downloadStatus?.isDownloaded == true) View.VISIBLE else View.GONE
        bindClicks(view)
    }

    override fun equals(other: Any?): Boolean =
        other is AlbumItemModel && super.equals(other) && album?.id == other.album?.id && position == other.position &&
            downloadStatus?.isDownloaded == other.downloadStatus?.isDownloaded

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (album?.id?.hashCode() ?: 0)) + position
}

/** Adds an album row, built by build, to the list. */
fun ModelCollector.albumItem(build: AlbumItemModel.() -> Unit) {
    add(AlbumItemModel().apply(build))
}
