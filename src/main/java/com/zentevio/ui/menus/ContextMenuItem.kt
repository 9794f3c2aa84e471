/*
 * Defines the fixed set of context-menu actions. Each one bundles the drawable and string
 * resources a menu row shows with an isActive flag that defaults to false. Callers read the
 * resources to render an entry and the flag to tell its state apart.
 */
package com.zentevio.ui.menus

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zentevio.R

enum class ContextMenuItem(
    @DrawableRes val iconResId: Int,
    @StringRes val textResId: Int,
    val isActive: Boolean = false
) {
    ADD_FAVORITES(R.drawable.ic_favorite, R.string.menu_item_add_favorite),
    /**
     * Only REMOVE_FAVORITES, REMOVE_DOWNLOAD, REMOVE_MY_MUSIC and REMOVE_RADIO pass true for
     * isActive; REMOVE_FROM_PLAYLIST keeps the default false.
     */
    REMOVE_FAVORITES(R.drawable.ic_favorite_selected, R.string.menu_item_remove_favorites, true),
    ADD_BOOKMARK(R.drawable.ic_bookmark, R.string.menu_item_add_to_bookmarks),
    ADD_TO_PLAYLIST(R.drawable.ic_playlist_add, R.string.menu_footer_add_to_playlist),
    REMOVE_FROM_PLAYLIST(R.drawable.ic_delete, R.string.menu_item_remove_from_playlist),
    DOWNLOAD(R.drawable.ic_download, R.string.menu_item_download),
    REMOVE_DOWNLOAD(R.drawable.ic_download_selected, R.string.menu_item_remove_download, true),
    /**
     * Shares the icon of DOWNLOAD, so only its label tells the two apart.
     */
    CANCEL_DOWNLOAD(R.drawable.ic_download, R.string.menu_item_cancel_download),
    ADD_TO_MY_MUSIC(R.drawable.ic_selective_select, R.string.label_add_to_my_music),
    REMOVE_MY_MUSIC(R.drawable.ic_selective_select_gs, R.string.label_remove_from_my_music, true),
    ADD_RADIO(R.drawable.ic_radio, R.string.label_add_to_your_stations),
    REMOVE_RADIO(R.drawable.ic_radio, R.string.action_remove_station, true),
    PLAY_NEXT(R.drawable.ic_play_next, R.string.menu_item_play_next),
    ADD_TO_QUEUE(R.drawable.ic_queue, R.string.menu_item_add_to_queue),
    PLAY_TRACK_RADIO(R.drawable.ic_radio, R.string.menu_item_play_track_radio),
    VIEW_ALBUM(R.drawable.ic_album, R.string.menu_item_view_album),
    /**
     * Uses the same icon and label as VIEW_ALBUM; only the constant itself differs.
     */
    VIEW_AUDIOBOOK(R.drawable.ic_album, R.string.menu_item_view_album),
    VIEW_ARTIST(R.drawable.ic_artist, R.string.menu_item_view_artist),
    VIEW_AUTHOR(R.drawable.ic_artist, R.string.menu_item_view_author),
    SHARE(R.drawable.ic_share, R.string.action_share),
    SHORTCUT(R.drawable.ic_shortcut, R.string.add_to_home_screen_entry),

    SONG_CREDITS(R.drawable.ic_song_credits, R.string.song_credits_label)
}
