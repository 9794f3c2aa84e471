/*
 * Collects a playlist id and name, a downloads-mode flag and an optional source screen through
 * chained setters, then build() hands them to the playlist screen's intent factory. Fields left
 * unset stay null or false.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import com.zentevio.content.Playlist;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.UiUtils;

/**
 * Builds the intent that opens a playlist's screen.
 */
public class PlaylistIntentBuilder {

    private String playlistId;
    private String playlistName;
    private boolean downloadsMode;
    private String sourceScreen;

    public PlaylistIntentBuilder setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
        return this;
    }

    public PlaylistIntentBuilder setDownloadsMode(boolean downloadsMode) {
        this.downloadsMode = downloadsMode;
        return this;
    }

    /**
     * Sets both id and name; a later setPlaylistId replaces the id but keeps this name.
     */
    public PlaylistIntentBuilder withPlaylist(Playlist playlist) {
        this.playlistId = playlist.getId();
        this.playlistName = playlist.getName();
        return this;
    }

    /** The screen the playlist is opened from, for the screen-view report. */
    public PlaylistIntentBuilder withSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
        return this;
    }

    public Intent build(Context context) {
        // The name is still null here when only setPlaylistId was called.
        Intent intent = PlaylistActivity.createIntentFromIds(context, playlistId, playlistName, downloadsMode);
        // A null source screen leaves the intent without that extra.
        if (sourceScreen != null) {
            UiUtils.putSourceScreen(intent, sourceScreen);
        }
        return intent;
    }

    /** The playlist to open (any form of it: its id and name). */
    public PlaylistIntentBuilder playlist(com.zentevio.content.Playlist2 playlist) {
        this.playlistId = playlist.getId();
        this.playlistName = playlist.getName();
        return this;
    }

    /**
     * Alias of withSourceScreen; whichever of the two is called last sets the value.
     */
    public PlaylistIntentBuilder withSource(String sourceScreen) {
        return withSourceScreen(sourceScreen);
    }
}
