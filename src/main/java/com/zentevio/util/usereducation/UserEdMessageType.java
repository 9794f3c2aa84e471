/*
 * Lists the user education messages, each pairing a short string id with the string resource that
 * holds the message text.
 */
package com.zentevio.util.usereducation;

import com.zentevio.R;

/**
 * Type of the user education message.
 */
public enum UserEdMessageType {
    PLAYER_NOWPLAYING_HEART_BUTTON("favorites_pressed", R.string.usered_message_heart_button),
    PLAYER_THUMBS_UP("thumbs_up", R.string.usered_message_thumbs_up),
    PLAYER_THUMBS_DOWN("thumbs_down", R.string.usered_message_thumbs_down),
    ALBUM_FILTER("album_filter", R.string.usered_message_album_filter_list),
    PLAYLIST_FILTER("playlist_filter", R.string.usered_message_playlist_filter_list),
    USER_CHARTS_FILTER("user_charts_filter", R.string.usered_message_user_charts_filter_list),
    EDIT_PLAYLIST_SHUFFLE_GIF("edit_playlist_shuffle_gif", R.string.usered_message_shuffle_gif);

    /**
     * Each constant has its own key; the heart button type uses favorites_pressed rather than a
     * name derived from the constant.
     */
    public final String id;
    public final int messageStringResId;

    UserEdMessageType(String id, int messageStringResId) {
        this.id = id;
        this.messageStringResId = messageStringResId;
    }
}
