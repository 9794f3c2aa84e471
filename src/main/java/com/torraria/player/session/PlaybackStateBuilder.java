/*
 * Translates the player's state codes into a PlaybackStateCompat with the actions allowed in that
 * state. It also turns a track and optional art into MediaMetadataCompat. Both are static builders
 * that keep no state between calls.
 */
package com.torraria.player.session;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.torraria.player.TorrariaTrackParcel;
import com.torraria.player.mediasession.MediaBrowserProvider;

/**
 * Turns the player's state codes (1 stopped, 2 buffering, 3 playing, 4 paused, 6 error) and its
 * current track into what the media session publishes.
 */
public class PlaybackStateBuilder {

    /**
     * Actions every state offers; buildState adds either pause or play on top.
     */
    private static final long COMMON_ACTIONS = PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

    public static PlaybackStateCompat buildState(int state, int position, MediaBrowserProvider browserProvider) {
        int sessionState;
        long actions = COMMON_ACTIONS;
        // For example, code 3 gives STATE_PLAYING with ACTION_PAUSE. Any code not listed,
        // including 1, falls to STATE_STOPPED with ACTION_PLAY.
        switch (state) {
            case 2:
                sessionState = PlaybackStateCompat.STATE_BUFFERING;
                actions |= PlaybackStateCompat.ACTION_PAUSE;
                break;
            case 3:
                sessionState = PlaybackStateCompat.STATE_PLAYING;
                actions |= PlaybackStateCompat.ACTION_PAUSE;
                break;
            case 4:
                sessionState = PlaybackStateCompat.STATE_PAUSED;
                actions |= PlaybackStateCompat.ACTION_PLAY;
                break;
            case 6:
                sessionState = PlaybackStateCompat.STATE_ERROR;
                actions |= PlaybackStateCompat.ACTION_PLAY;
                break;
            default:
                sessionState = PlaybackStateCompat.STATE_STOPPED;
                actions |= PlaybackStateCompat.ACTION_PLAY;
                break;
        }
        // Speed is 1 only while playing, so clients advance the shown position only then;
        // buffering counts as 0.
        float speed = sessionState == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f;
        return new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(sessionState, position, speed)
                .build();
    }

    /**
     * track is read without a null check, so callers must pass one; art may be null.
     */
    public static MediaMetadataCompat buildMetadata(TorrariaTrackParcel track, Bitmap art) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.getTrackId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTrackName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtistName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getTrackAlbumName());
        // With null art the metadata simply has no album-art entry.
        if (art != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art);
        }
        return builder.build();
    }
}
