package navigation

import android.content.Context
import android.content.Intent
import com.zentevio.content.Playlist2
import com.zentevio.util.dependencies.DependenciesManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The playlists' changes that open screens follow (updated, removed, download status), and the
 * opening of a playlist's screen.
 */
object PlaylistNavigator {

    interface Listener {
        fun onPlaylistUpdated(playlistId: String)

        fun onPlaylistRemoved(playlistId: String)

        fun onPlaylistStatusChanged(playlistId: String, isOffline: Boolean)

        /** A listener that follows only the changes it overrides. */
        open class Adapter : Listener {
            override fun onPlaylistUpdated(playlistId: String) {}

            override fun onPlaylistRemoved(playlistId: String) {}

            override fun onPlaylistStatusChanged(playlistId: String, isOffline: Boolean) {}
        }
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyPlaylistUpdated(playlist: Playlist2) {
        listeners.forEach { it.onPlaylistUpdated(playlist.id) }
    }

    @JvmStatic
    fun notifyPlaylistRemoved(playlistId: String) {
        listeners.forEach { it.onPlaylistRemoved(playlistId) }
    }

    /** A playlist made elsewhere (Playlist GPT's page): the screens that list playlists load again. */
    @JvmStatic
    fun navigate(playlistId: String) {
        listeners.forEach { it.onPlaylistUpdated(playlistId) }
    }

    @JvmStatic
    fun openPlaylist(context: Context, playlist: Playlist2, downloadsMode: Boolean, screenName: String?) {
        context.startActivity(intentOf(context, playlist, downloadsMode, screenName))
    }

    /** Opens a playlist just made; without showDetails nothing opens (the flow that made it goes on). */
    @JvmStatic
    fun openPlaylist(playlist: Playlist2, showDetails: Boolean) {
        if (showDetails) {
            val context = DependenciesManager.get().applicationContext
            context.startActivity(intentOf(context, playlist, false, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun intentOf(context: Context, playlist: Playlist2, downloadsMode: Boolean, screenName: String?): Intent =
        PlaylistIntentBuilder().setPlaylistId(playlist.id).setDownloadsMode(downloadsMode)
            .withSourceScreen(screenName).build(context)

    /** The builder's playlist, saved: its screen opens (a visible one offers sharing there). */
    fun showPlaylist(context: Context, playlist: Playlist2, isVisible: Boolean) {
        openPlaylist(context, playlist.id, playlist.name, null)
    }

    /** The playlist builder's wizard, which suggests tracks like those picked. */
    fun startWizard(activity: com.zentevio.activity.BaseActivity) {
        activity.startActivity(com.zentevio.playlist.builder.wizard.PlaylistWizardSwipeActivity.createIntent(activity, false))
    }

    @JvmStatic
    fun openPlaylist(context: Context, playlistId: String, playlistName: String?) {
        openPlaylist(context, playlistId, playlistName, null)
    }

    /** Opens the playlist of the id (one just made), under its name until it loads. */
    @JvmStatic
    fun openPlaylist(context: Context, playlistId: String, playlistName: String?, screenName: String?) {
        val intent = com.zentevio.playlist.details.PlaylistActivity.createIntentFromIds(context, playlistId, playlistName, false)
        if (screenName != null) {
            com.zentevio.util.UiUtils.putSourceScreen(intent, screenName)
        }
        context.startActivity(intent)
    }
}
