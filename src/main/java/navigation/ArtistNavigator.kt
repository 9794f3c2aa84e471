package navigation

import android.content.Context
import android.content.Intent
import com.zentevio.activity.ArtistActivity
import com.zentevio.content.Artist
import com.zentevio.util.UiUtils

/**
 * Opens an artist's screen from a list: the catalog's artist, or the member's library copy (and then
 * possibly its downloads only), reporting the list's screen as the source.
 */
object ArtistNavigator {

    @JvmStatic
    fun open(context: Context?, artistId: String?, isLibrary: Boolean, downloadsOnly: Boolean, source: String?) {
        open(context, artistId, null, isLibrary, downloadsOnly, source)
    }

    @JvmStatic
    fun open(context: Context?, artist: Artist?, isLibrary: Boolean, downloadsOnly: Boolean, source: String?) {
        open(context, artist?.id, artist?.name, isLibrary, downloadsOnly, source)
    }

    private fun open(context: Context?, artistId: String?, artistName: String?, isLibrary: Boolean,
                     downloadsOnly: Boolean, source: String?) {
        if (context == null || artistId == null) {
            return
        }
        val intent = Intent(context, ArtistActivity::class.java)
        ArtistActivity.putArtistExtras(intent, artistId, artistName, isLibrary, downloadsOnly, null)
        UiUtils.putScreenName(intent, source)
        context.startActivity(intent)
    }
}
