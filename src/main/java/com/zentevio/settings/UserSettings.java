package com.zentevio.settings;

import com.zentevio.util.AppSettings;

/**
 * The member's stored display choices that the content views read.
 */
public class UserSettings {

    static final String KEY_USE_PLAYLIST_ARTWORK = "/Settings/UsePlaylistArtwork";

    /**
     * A playlist's slide shows the playlist's own artwork, fetched from the playlist service, rather
     * than the picture that comes with the slide's content item. Off unless the member turned it on.
     */
    public boolean usePlaylistArtwork() {
        return AppSettings.getBoolean(KEY_USE_PLAYLIST_ARTWORK);
    }

    /**
     * Whether content started from the kids and car mode slideshows plays shuffled: the member's
     * shuffle setting, as the player keeps it.
     */
    public boolean getPlayMode() {
        return AppSettings.isShuffleEnabled();
    }
}
