/*
 * Carries out the media session's transport commands. Each request to the app is sent as a local
 * broadcast with the action "com.torraria.player.CLIENT_REQUEST" and an int code under
 * "com.torraria.player.REQUEST": 0 previous, 1 next, 3 play, 4 pause, 7 stop, 8 play a media id, 9
 * search, 10 shuffle, 11 favorite. Pause and stop act on the local player and also tell the app;
 * seek acts only locally; skips, media ids, searches and custom actions only tell the app.
 */
package com.torraria.player.session;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torraria.player.PlaybackController;

/**
 * Transport controls of the playback service's media session: play, pause, stop and seek act on
 * the local player; skips, and plays of a media id or a search, go to the app as client requests.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final Context context;
    /**
     * A controller of its own, used for every local command.
     */
    private final PlaybackController playbackController = new PlaybackController();

    public MediaSessionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onPlay() {
        // Only a paused player (code 4) is resumed locally; e.g. when stopped (code 1), request 3
        // asks the app to start playback.
        if (playbackController.getState(context) == 4) {
            playbackController.unpause(context);
        } else {
            sendClientRequest(3, null);
        }
    }

    @Override
    public void onPause() {
        playbackController.pause(context);
        sendClientRequest(4, null);
    }

    @Override
    public void onStop() {
        playbackController.stop(context);
        sendClientRequest(7, null);
    }

    @Override
    public void onSeekTo(long pos) {
        // The narrowing cast keeps only the low 32 bits, so positions past Integer.MAX_VALUE
        // milliseconds don't survive it.
        playbackController.seek(context, (int) pos);
    }

    @Override
    public void onSkipToNext() {
        sendClientRequest(1, null);
    }

    @Override
    public void onSkipToPrevious() {
        sendClientRequest(0, null);
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        sendClientRequest(8, mediaId);
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        Intent intent = new Intent("com.torraria.player.CLIENT_REQUEST");
        // The session's extras are copied first, so the query and request code put afterwards
        // replace any same-named keys in them.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(SearchManager.QUERY, query);
        intent.putExtra("com.torraria.player.REQUEST", 9);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The custom actions "shuffle" and "favorite" of the session's playback state.
     */
    @Override
    public void onCustomAction(String action, Bundle extras) {
        // Any other action name is ignored.
        if ("shuffle".equals(action)) {
            sendClientRequest(10, null);
        } else if ("favorite".equals(action)) {
            sendClientRequest(11, null);
        }
    }

    private void sendClientRequest(int request, String mediaId) {
        Intent intent = new Intent("com.torraria.player.CLIENT_REQUEST");
        intent.putExtra("com.torraria.player.REQUEST", request);
        // The media id extra is left out when no id is given.
        if (mediaId != null) {
            intent.putExtra("com.torraria.player.MEDIA_ID", mediaId);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
