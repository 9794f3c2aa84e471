package menu

import android.app.AlertDialog
import android.content.Context
import com.zentevio.R
import com.zentevio.content.Album
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.net.NetworkCallback
import com.zentevio.ui.menus.ContextMenuItem
import com.zentevio.util.LibraryUtils
import com.zentevio.util.Logger
import com.zentevio.util.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.ArtistNavigator

/**
 * An album's menu (a long tap on an album row): play the album, open its artist, add it to My Music
 * or download it. The screen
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
        val items = arrayOf(context.getString(R.string.album_menu_play), context.getString(R.string.album_menu_artist),
            context.getString(ContextMenuItem.ADD_TO_MY_MUSIC.textResId), context.getString(ContextMenuItem.DOWNLOAD.textResId))
        AlertDialog.Builder(context)
            .setTitle(album.name)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> DependenciesManager.get().player.play(PlayContextFactory.create(PlayContext.Type.ALBUM, album.id, false))
                    1 -> ArtistNavigator.open(context, album.artistId, false, false, sectionTitle ?: source)
                    2 -> addToLibrary(album)
                    else -> download(album)
                }
            }
            .show()
    }

    /** Adds the album (and so its tracks) to the member's library on the service; the screens hear of it. */
    private fun addToLibrary(album: Album) {
        DependenciesManager.get().dataService.addAlbumToLibrary(album.id, object : NetworkCallback<String> {
            override fun onSuccess(result: String?) = LibraryUtils.addAlbum(context.applicationContext, album)

            override fun onError(exc: Exception?) = UiUtils.showMessage(R.string.generic_error_msg)
        })
    }

    /** Downloads the album with its tracks, loaded from the service. */
    private fun download(album: Album) {
        DependenciesManager.get().coroutineScope.launch(Dispatchers.IO) {
            runCatching { DependenciesManager.get().dataService.albumService.getAlbumTracks(album.id).blockingFirst() }
                .onSuccess { DependenciesManager.get().downloader.downloadAlbum(album, it) }
                .onFailure { Logger.e("AlbumItemMenu", "Tracks of album ${album.id} not loaded", it) }
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, build: AlbumItemMenu.() -> Unit): AlbumItemMenu = AlbumItemMenu(context).apply(build)
    }
}

/** Builds an album's menu; show() opens it. */
fun albumItemMenu(context: Context, build: AlbumItemMenu.() -> Unit): AlbumItemMenu = AlbumItemMenu.create(context, build)
