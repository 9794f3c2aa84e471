/*
 * Routes every PlayerHelper call to one of three backends (local, AllPlay or Chromecast), chosen
 * anew on each call by PlayerPicker.pickPlayer for the given context. No state is kept between
 * calls apart from the three helpers, so a change in the picked player redirects the next call. A
 * pair of calls such as seek then getCurrentPosition may therefore reach different backends if the
 * pick changes in between. showNotifications is not forwarded and does nothing.
 */
package com.zentevio.player;

import android.content.Context;

import com.torraria.player.TorrariaTrackParcel;
import com.zentevio.player.chromecast.TorrariaChromeCastPlayerHelperImpl;

import common.LocalPlayerHelper;
import common.PlayerHelper;
import com.zentevio.RhapsodyApplication;

public class TorrariaPlayerHelperController implements PlayerHelper {
    /**
     * All three helpers are built when the controller is constructed. The AllPlay one reads
     * RhapsodyApplication.getInstance(), so the application object must already be available.
     */
    private PlayerHelper cRhapsodyHelper = new LocalPlayerHelper();
    private PlayerHelper cRhapsodyChromeCastHelper = new TorrariaChromeCastPlayerHelperImpl();
    private PlayerHelper cRhapsodyAllplayHelper = new AllPlayPlayerHelperImpl(RhapsodyApplication.getInstance().getAllPlay());

    /**
     * A pick outside the three known players, including null, throws RuntimeException, so every
     * forwarding method below can throw it.
     */
    private PlayerHelper getHelper(Context context) {
        PlayerPicker.Player player = PlayerPicker.pickPlayer(context);

        if (player == PlayerPicker.Player.LOCAL) {
            return cRhapsodyHelper;
        } else if (player == PlayerPicker.Player.ALLPLAY) {
            return cRhapsodyAllplayHelper;
        } else if (player == PlayerPicker.Player.CHROMECAST) {
            return cRhapsodyChromeCastHelper;
        } else {
            throw new RuntimeException("Unknown player to use " + player);
        }
    }

    @Override
    public void play(Context context, TorrariaTrackParcel track, int seekTo) {
        getHelper(context).play(context, track, seekTo);
    }

    @Override
    public void stop(Context context) {
        getHelper(context).stop(context);
    }

    public void showNotifications(Context context, TorrariaTrackParcel track) {
    }

    /**
     * Pause state is decided by the picked backend; the AllPlay helper, for example, checks its
     * mapped state.
     */
    @Override
    public void togglePause(Context context) {
        getHelper(context).togglePause(context);
    }

    /**
     * Any delayed resume after a seek is left to the chosen helper; the AllPlay helper posts play
     * one second later when alreadySeeking is true.
     */
    @Override
    public void seek(Context context, int milliseconds, boolean alreadySeeking) {
        getHelper(context).seek(context, milliseconds, alreadySeeking);
    }

    @Override
    public int getCurrentPosition(Context context) {
        return getHelper(context).getCurrentPosition(context);
    }

    @Override
    public int getDuration(Context context) {
        return getHelper(context).getDuration(context);
    }

    @Override
    public boolean isPlaying(Context context) {
        return getHelper(context).isPlaying(context);
    }

    @Override
    public int getState(Context context) {
        return getHelper(context).getState(context);
    }

    @Override
    public boolean isHighBitrate(Context context) {
        return getHelper(context).isHighBitrate(context);
    }

    @Override
    public boolean isRadio(Context context) {
        return getHelper(context).isRadio(context);
    }

    @Override
    public int getCurrentAudioStream(Context context) {
        return getHelper(context).getCurrentAudioStream(context);
    }

    @Override
    public String getTrackName(Context context) {
        return getHelper(context).getTrackName(context);
    }

    @Override
    public String getTrackArtistName(Context context) {
        return getHelper(context).getTrackArtistName(context);
    }

    @Override
    public String getTrackAlbumName(Context context) {
        return getHelper(context).getTrackAlbumName(context);
    }

    @Override
    public String getTrackAlbumArtSource(Context context) {
        return getHelper(context).getTrackAlbumArtSource(context);
    }

    @Override
    public String getTrackId(Context context) {
        return getHelper(context).getTrackId(context);
    }

    @Override
    public void duck(Context context, boolean isDucked) {
        getHelper(context).duck(context, isDucked);
    }

    @Override
    public void setAudioLevel(Context context, float channelAudioLevel) {
        getHelper(context).setAudioLevel(context, channelAudioLevel);
    }

    @Override
    public void pause(Context context) {
        getHelper(context).pause(context);
    }

    @Override
    public void unpause(Context context) {
        getHelper(context).unpause(context);
    }

    /** The playback service's session shows its custom actions (shuffle, favorite) as they are now. */
    public void refreshCustomActions(Context context) {
        // A new PlaybackController is created for each call, so this controller keeps nothing from
        // it.
        new com.torraria.player.PlaybackController().refreshCustomActions(context);
    }
}
