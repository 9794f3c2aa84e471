package navigation

import android.content.Context
import android.content.Intent
import com.zentevio.activity.AlbumActivity
import com.zentevio.content.Album
import com.zentevio.util.UiUtils

/**
 * Opens an album's screen from a list: the catalog's album, or the member's library copy (and then
 * possibly its downloads only), reporting the list's screen as the source.
 */
object AlbumNavigator {

    @JvmStatic
    fun open(context: Context?, album: Album?, isLibrary: Boolean, downloadsOnly: Boolean, source: String?) {
        open(context, album, isLibrary, downloadsOnly, source, false)
    }

    /** Opens the album's screen, which starts playing it. */
    @JvmStatic
    fun play(context: Context?, album: Album?, isLibrary: Boolean, downloadsOnly: Boolean, source: String?) {
        open(context, album, isLibrary, downloadsOnly, source, true)
    }

    private fun open(context: Context?, album: Album?, isLibrary: Boolean, downloadsOnly: Boolean, source: String?,
                     playOnLoad: Boolean) {
        if (context == null || album == null) {
            return
        }
        val intent = Intent(context, AlbumActivity::class.java)
        AlbumActivity.putAlbumExtras(intent, album.id, album.name, isLibrary, downloadsOnly)
        AlbumActivity.withPlayAlbumOnLoad(intent, playOnLoad)
        UiUtils.putScreenName(intent, source)
        context.startActivity(intent)
    }
}
