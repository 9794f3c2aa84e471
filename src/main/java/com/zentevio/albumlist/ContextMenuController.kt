package com.zentevio.albumlist

import android.content.Context
import com.zentevio.content.Album
import menu.AlbumItemMenu

/** Opens an album row's context menu (a long tap), naming the list's screen as its source. */
class ContextMenuController {

    fun showAlbumMenu(context: Context, album: Album, source: String) {
        AlbumItemMenu.create(context) {
            album(album)
            source(source)
        }.show()
    }
}
