package com.torraria.player;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio track with a playback head that stands still while the track is paused, as a device's does. The
 * host's own counts all that is written as played, playing or not: once the player had paused the track to wait for
 * data (a busy machine's loader gave it none in time), its renderer wrote all the loaded data into the paused track,
 * which then held nothing unplayed, while the loader, a full buffer ahead of the position where the pause left the
 * player, loaded no more; the player stayed buffering.
 */
@Implements(AudioTrack.class)
public class ShadowPausingAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private int head;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            head = super.getPlaybackHeadPosition();
        }
        return head;
    }
}
