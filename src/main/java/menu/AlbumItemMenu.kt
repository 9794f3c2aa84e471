package menu

import android.app.AlertDialog
import android.content.Context
import com.zentevio.R
import com.zentevio.content.Album
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager
import navigation.ArtistNavigator

/**
 * An album's menu (a long tap on an album row): play the album, or open its artist. The screen
 * that the artist is opened from is the list's section (searchSectionTitles), else its source.
 */
class AlbumItemMenu(private val context: Context) {

    private var album: Album? = null
    private var source: String? = null
    private var sectionTitle: String? = null

    fun album(album: Album?) {
        this.album = album
    }

    fun source(source: String?) {
        this.source = source
    }

    fun searchSectionTitles(sectionTitle: String?) {
        this.sectionTitle = sectionTitle
    }

    fun show() {
        val album = album ?: return
        val items = arrayOf(context.getString(R.string.album_menu_play), context.getString(R.string.album_menu_artist))
        AlertDialog.Builder(context)
            .setTitle(album.name)
            .setItems(items) { _, which ->
                if (which == 0) {
                    DependenciesManager.get().player.play(PlayContextFactory.create(PlayContext.Type.ALBUM, album.id, false))
                } else {
                    ArtistNavigator.open(context, album.artistId, false, false, sectionTitle ?: source)
                }
            }
            .show()
    }

    companion object {
        @JvmStatic
        fun create(context: Context, build: AlbumItemMenu.() -> Unit): AlbumItemMenu = AlbumItemMenu(context).apply(build)
    }
}

/** Builds an album's menu; show() opens it. */
fun albumItemMenu(context: Context, build: AlbumItemMenu.() -> Unit): AlbumItemMenu = AlbumItemMenu.create(context, build)
