/*
 * Implements PlayerHelper by forwarding playback commands and queries to the player held by the
 * given AllPlay object. Player state is converted with AllPlay.getRhapsodyPlayerState into the
 * integer codes that togglePause, isPlaying and getState compare or return. Track metadata comes
 * from the player's current media item, and null is returned when there is none. Capabilities it
 * does not query are answered with fixed values: high bitrate, not radio, stream 0 and no album
 * art.
 */
package com.zentevio.player;

import android.content.Context;
import android.os.Handler;

import com.torraria.player.TorrariaTrackParcel;
import com.qualcomm.qce.allplay.clicksdk.AllPlayMediaItem;
import com.zentevio.player.allplay.AllPlay;

import common.PlayerHelper;

public class AllPlayPlayerHelperImpl implements PlayerHelper {
    /**
     * Wait before play is issued again after a seek made while already seeking.
     */
    private static final long DELAY_AFTER_SEEK_MILLIS = 1000;
    private final AllPlay cAllPlay;

    public AllPlayPlayerHelperImpl(AllPlay allPlay) {
        cAllPlay = allPlay;
    }

    /**
     * Start and resume are the same player call for this backend, as unpause shows.
     */
    @Override
    public void play(Context context, TorrariaTrackParcel parcel, int seekTo) {
        cAllPlay.getPlayer().play();
    }

    @Override
    public void pause(Context context) {
        cAllPlay.getPlayer().pause();
    }

    @Override
    public void unpause(Context context) {
        cAllPlay.getPlayer().play();
    }

    @Override
    public void stop(Context context) {
        cAllPlay.getPlayer().stop();
    }

    public void showNotifications(Context context, TorrariaTrackParcel track) {
        // Nothing to do here
    }

    @Override
    public void togglePause(Context context) {
        // Mapped state 4 or 1 leads to play. Any other state, including 3, which isPlaying treats
        // as playing, leads to pause.
        int state = AllPlay.getRhapsodyPlayerState(cAllPlay.getPlayer().getPlayerState());
        if(state == 4 || state == 1) {
            cAllPlay.getPlayer().play();
        } else {
            cAllPlay.getPlayer().pause();
        }
    }

    @Override
    public void duck(Context context, boolean isDucked) {
    }

    @Override
    public void setAudioLevel(Context context, float channelAudioLevel) {
    }

    /**
     * The seek is sent at once. When alreadySeeking is true, play is posted to run
     * DELAY_AFTER_SEEK_MILLIS later. The Handler binds to the calling thread's Looper, so that
     * thread must have one.
     */
    @Override
    public void seek(final Context context, int milliseconds, boolean alreadySeeking) {
        cAllPlay.getPlayer().seekTo(milliseconds);
        if(alreadySeeking) {
            // Restart playback after a short delay
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cAllPlay.getPlayer().play();
                }
            } , DELAY_AFTER_SEEK_MILLIS);
        }
    }

    @Override
    public int getCurrentPosition(Context context) {
        return cAllPlay.getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration(Context context) {
        return cAllPlay.getPlayer().getDuration();
    }

    /**
     * Only mapped state 3 counts as playing.
     */
    @Override
    public boolean isPlaying(Context context) {
        return 3 ==
                AllPlay.getRhapsodyPlayerState(cAllPlay.getPlayer().getPlayerState());
    }

    @Override
    public int getState(Context context) {
        return AllPlay.getRhapsodyPlayerState(cAllPlay.getPlayer().getPlayerState());
    }

    @Override
    public boolean isHighBitrate(Context context) {
        return true;
    }

    @Override
    public boolean isRadio(Context context) {
        return false;
    }

    @Override
    public int getCurrentAudioStream(Context context) {
        return 0;
    }

    @Override
    public String getTrackName(Context context) {
        AllPlayMediaItem mediaItem = cAllPlay.getPlayer().getCurrentItem();
        return (mediaItem == null) ? null : mediaItem.getTitle();
    }

    @Override
    public String getTrackArtistName(Context context) {
        AllPlayMediaItem mediaItem = cAllPlay.getPlayer().getCurrentItem();
        return (mediaItem == null) ? null : mediaItem.getArtist();
    }

    @Override
    public String getTrackAlbumName(Context context) {
        AllPlayMediaItem mediaItem = cAllPlay.getPlayer().getCurrentItem();
        return (mediaItem == null) ? null : mediaItem.getAlbum();
    }

    @Override
    public String getTrackAlbumArtSource(Context context) {
        return null;
    }

    @Override
    public String getTrackId(Context context) {
        AllPlayMediaItem mediaItem = cAllPlay.getPlayer().getCurrentItem();
        // Deriving the id from the media item is left to AllPlay.getTrackId.
        return (mediaItem == null) ? null : AllPlay.getTrackId(mediaItem);
    }
}
