package gpt

import android.app.AlertDialog
import android.content.Context
import com.zentevio.R

/** The choice of how to make a new playlist: one's own, or one that Playlist GPT makes. */
class CreatePlaylistOptions(
    private val onOwnPlaylist: () -> Unit,
    private val onGptPlaylist: () -> Unit
) {

    fun show(context: Context) {
        val options = arrayOf(context.getString(R.string.create_playlist_own), context.getString(R.string.create_playlist_gpt))
        AlertDialog.Builder(context)
            .setTitle(R.string.create_playlist_row)
            .setItems(options) { _, which -> if (which == 0) onOwnPlaylist() else onGptPlaylist() }
            .show()
    }
}
