/*
 * Play context for radio seeded from a playlist. Its bundle carries the playlist's id and name
 * plus the two offline flags; it opens the playlist screen and takes its title from the playlist
 * name.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist;
import com.zentevio.playlist.details.PlaylistActivity;

public class PlaylistRadioPlayContext extends AbstractPlayContext {

    private final Playlist playlist;

    public PlaylistRadioPlayContext(Playlist playlist, boolean isOffline, boolean offlinePlaylists) {
        super(buildDefaultBundle(playlist.getId(), playlist.getName(), isOffline, offlinePlaylists));
        this.playlist = playlist;
    }

    @Override
    public Type getType() {
        return Type.PLAYLIST_RADIO;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context callingContext) {
        // Reopens the source playlist from the bundle's id and name in the current downloads mode;
        // the last argument is passed as null.
        return PlaylistActivity.createIntent(callingContext, getContentId(), getContentName(), isDownloadsMode(), null);
    }

    @Override
    public String getContainerName(Context context) {
        return context.getString(R.string.playlist_radio_container, getContentName());
    }

    @Override
    public boolean shouldContinuePlayingOffline() {
        return false;
    }
}
