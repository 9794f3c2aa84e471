package itemmenu

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.zentevio.R
import com.zentevio.content.Playlist
import com.zentevio.content.Playlist2
import com.zentevio.napi.ServiceRegistry
import com.zentevio.activity.BaseActivity
import com.zentevio.playlist.builder.metadata.EditPlaylistMetadataActivity
import com.zentevio.playlist.edit.EditPlaylistTracksActivity
import com.zentevio.net.NetworkCallback
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.ui.menus.ContextMenuItem
import com.zentevio.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.PlaylistIntentBuilder
import navigation.PlaylistNavigator

/**
 * A playlist's menu (a long tap on a playlist row): play the playlist, open it or download it; an editable one's also edit
 * its details (EditPlaylistMetadataActivity, on the playlist as the service has it now) or its tracks
 * (EditPlaylistTracksActivity), or delete it.
 */
class PlaylistMenuBuilder(private val context: Context) {

    private var playlist: Playlist2? = null
    private var sourceScreen: String? = null
    private var editable = false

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

    /** The member's own playlist, on one of the app's screens: the menu adds the edits and delete. */
    fun editable(editable: Boolean) {
        this.editable = editable
    }

    fun show() {
        val playlist = playlist ?: return
        val items = arrayOf(context.getString(R.string.playlist_menu_play), context.getString(R.string.playlist_menu_open),
            context.getString(ContextMenuItem.DOWNLOAD.textResId)) +
            if (editable) arrayOf(context.getString(R.string.playlist_menu_edit), context.getString(R.string.playlist_menu_edit_tracks),
                context.getString(R.string.playlist_menu_delete)) else arrayOf()
        AlertDialog.Builder(context)
            .setTitle(playlist.name)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> DependenciesManager.get().player.play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, playlist.id, false))
                    1 -> context.startActivity(PlaylistIntentBuilder().playlist(playlist).withSource(sourceScreen).build(context))
                    2 -> download(playlist)
                    3 -> edit(playlist)
                    4 -> context.startActivity(EditPlaylistTracksActivity.newIntent(context as BaseActivity, playlist, sourceScreen))
                    else -> confirmDelete(playlist)
                }
            }
            .show()
    }

    /** The row holds the playlist without its cover and tags, which a save of the editor would clear: it loads first. */
    private fun edit(playlist: Playlist2) {
        ServiceRegistry.getCachedPlaylistService().getPlaylist(playlist.id, object : NetworkCallback<Playlist> {
            override fun onSuccess(result: Playlist) = EditPlaylistMetadataActivity.startEditing(context, result, sourceScreen)

            override fun onError(exc: Exception) = Toast.makeText(context, R.string.generic_error_msg, Toast.LENGTH_SHORT).show()
        })
    }

    /** Downloads the playlist with its tracks, loaded from the service. */
    private fun download(playlist: Playlist2) {
        DependenciesManager.get().coroutineScope.launch(Dispatchers.IO) {
            runCatching { ServiceRegistry.getCachedPlaylistService().getTracks(playlist.id).blockingFirst() }
                .onSuccess { DependenciesManager.get().downloader.downloadPlaylist(playlist, it) }
                .onFailure { Logger.e("PlaylistMenu", "Tracks of playlist ${playlist.id} not loaded", it) }
        }
    }

    private fun confirmDelete(playlist: Playlist2) {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.playlist_delete_confirm, playlist.name))
            .setPositiveButton(R.string.playlist_menu_delete) { _, _ ->
                ServiceRegistry.getCachedPlaylistService().deletePlaylist(playlist.id, object : NetworkCallback<Boolean> {
                    override fun onSuccess(result: Boolean) = PlaylistNavigator.notifyPlaylistRemoved(playlist.id)

                    override fun onError(exc: Exception) =
                        Toast.makeText(context, R.string.playlist_delete_failed, Toast.LENGTH_SHORT).show()
                })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

/** Builds a playlist's menu; show() opens it. */
fun playlistItemMenu(context: Context, build: PlaylistMenuBuilder.() -> Unit): PlaylistMenuBuilder =
    PlaylistMenuBuilder(context).apply(build)
