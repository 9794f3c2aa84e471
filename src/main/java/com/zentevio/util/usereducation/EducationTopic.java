package com.zentevio.util.usereducation;

import com.prirara.torraria.R;

/** A hint that a screen shows the member once, with the string of its text. */
public enum EducationTopic {
    EDIT_PLAYLIST_SHUFFLE_GIF("edit_playlist_shuffle_gif", R.string.usered_message_shuffle_gif);

    public final String id;
    public final int messageStringResId;

    EducationTopic(String id, int messageStringResId) {
        this.id = id;
        this.messageStringResId = messageStringResId;
    }
}
