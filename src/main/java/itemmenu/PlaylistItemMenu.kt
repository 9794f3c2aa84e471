package itemmenu

import android.app.AlertDialog
import android.content.Context
import com.zentevio.R
import com.zentevio.content.Playlist2
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager
import navigation.PlaylistIntentBuilder

/** A playlist's menu (a long tap on a playlist row): play the playlist, or open it. */
class PlaylistMenuBuilder(private val context: Context) {

    private var playlist: Playlist2? = null
    private var sourceScreen: String? = null

    fun setPlaylist(playlist: Playlist2) {
        this.playlist = playlist
    }

    /** The screen the menu is opened on; the playlist that it opens reports it as its source. */
    fun setActions(screenName: String?) {
        sourceScreen = screenName
    }

    fun setOptions(screenName: String?) = setActions(screenName)

    // My playlists' forms.

    fun item(playlist: Playlist2) = setPlaylist(playlist)

    fun screenName(screenName: String?) = setActions(screenName)

    fun sourceScreen(screenName: String?) = setActions(screenName)

    fun show() {
        val playlist = playlist ?: return
        val items = arrayOf(context.getString(R.string.playlist_menu_play), context.getString(R.string.playlist_menu_open))
        AlertDialog.Builder(context)
            .setTitle(playlist.name)
            .setItems(items) { _, which ->
                if (which == 0) {
                    DependenciesManager.get().player.play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, playlist.id, false))
                } else {
                    context.startActivity(PlaylistIntentBuilder().playlist(playlist).withSource(sourceScreen).build(context))
                }
            }
            .show()
    }
}

/** Builds a playlist's menu; show() opens it. */
fun playlistItemMenu(context: Context, build: PlaylistMenuBuilder.() -> Unit): PlaylistMenuBuilder =
    PlaylistMenuBuilder(context).apply(build)
