package artistrow

import android.view.View
import android.widget.TextView
import com.zentevio.R
import com.zentevio.content.Artist
import listrow.ListRowModel

/** A row of an artist list (the charts, the member's top artists): its rank and name; a tap goes to onClick. */
class ArtistRowModel : ListRowModel<ArtistRowModel>() {

    private var artist: Artist? = null

    fun artist(artist: Artist): ArtistRowModel {
        this.artist = artist
        return this
    }

    fun artist(): Artist? = artist

    /** The row's id, for chained setters. */
    override fun id(key: CharSequence?): ArtistRowModel {
        super.id(key)
        return this
    }

    fun artistId(): String? = artist?.artistId

    override fun getDefaultLayout(): Int = R.layout.item_artist_row

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.artist_row_position)!!.text = position.toString()
        view.findViewById<TextView>(R.id.artist_row_name)!!.text = artist?.name
        bindClicks(view)
    }

    override fun equals(other: Any?): Boolean =
        other is ArtistRowModel && super.equals(other) && artist?.artistId == other.artist?.artistId && position == other.position

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + (artist?.artistId?.hashCode() ?: 0)) + position
}
