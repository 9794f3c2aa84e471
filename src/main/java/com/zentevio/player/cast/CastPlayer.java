/*
 * Implements the player helper interface on top of the CastController held by CastManager, so the
 * player layer can drive a Cast receiver as it drives local playback. Transport calls go straight
 * to the controller. Track metadata getters read the controller's current track and return null,
 * or 0 for bitrate, when there is none. Local-only features such as ear print profiles, ducking,
 * processing and custom actions are empty methods.
 */
package com.zentevio.player.cast;

import android.content.Context;
import android.content.Intent;

import com.torraria.player.TorrariaPlaybackService;
import com.torraria.player.TorrariaTrackParcel;
import com.torraria.player.TorrariaPlayerHelper;
import com.zentevio.RhapsodyApplication;
import com.zentevio.util.dependencies.DependenciesManager;

public class CastPlayer implements TorrariaPlayerHelper {

    /**
     * Read once when the object is built, so CastManager must already be available from
     * DependenciesManager. It is the same controller instance that CastManager enables and
     * disables.
     */
    private CastController controller = DependenciesManager.get().getCastManager().getController();

    @Override
    public void play(Context context, TorrariaTrackParcel trackContainer, int seekTo, boolean highBitrate) {
        // The local service's notification is cleared before the track goes to the receiver.
        // highBitrate is not passed on, and seekTo is passed to the controller with the track.
        clearNotification(context.getApplicationContext());
        controller.play(context, trackContainer, seekTo);
    }

    @Override
    public void stop(Context context) {
        controller.stop();
    }

    @Override
    public void togglePause(Context context) {
        controller.togglePause();
    }

    @Override
    public void seek(Context context, int position) {
        controller.seek(position);
    }

    @Override
    public void resetPosition(Context context) {
        // Resetting the position is done as a seek to 0 on the receiver.
        controller.seek(0);
    }

    @Override
    public void pause(Context context) {
        controller.pause();
    }

    @Override
    public void unpause(Context context) {
        controller.unpause();
    }

    @Override
    public int getCurrentPosition(Context context) {
        return controller.getStreamPosition();
    }

    @Override
    public int getDuration(Context context) {
        return controller.getStreamDuration();
    }

    @Override
    public boolean isPlaying(Context context) {
        return controller.isPlaying();
    }

    @Override
    public int getState(Context context) {
        return controller.getState();
    }

    @Override
    public String getTrackName(Context context) {
        return controller.getCurrentTrack() == null ? null : controller.getCurrentTrack().getTrackName();
    }

    @Override
    public String getTrackArtistName(Context context) {
        return controller.getCurrentTrack() == null ? null : controller.getCurrentTrack()
                .getArtistName();
    }

    @Override
    public String getTrackAlbumName(Context context) {
        return controller.getCurrentTrack() == null ? null : controller.getCurrentTrack().getTrackAlbumName();
    }

    @Override
    public String getTrackAlbumArtSource(Context context) {
        return controller.getCurrentTrack() == null ? null : controller.getCurrentTrack()
                .getAlbumArtSource();
    }

    @Override
    public String getTrackId(Context context) {
        return controller.getCurrentTrack() == null ? null : controller.getCurrentTrack().getTrackId();
    }

    @Override
    public String getTrackFormat(Context context) {
        return controller.getCurrentTrack() == null ? null : controller.getCurrentTrack().getFormat();
    }

    @Override
    public int getTrackBitrate() {
        return controller.getCurrentTrack() == null ? 0 : controller.getCurrentTrack().getBitrate();
    }

    @Override
    public void setAudioLevel(Context context, float level) {
        controller.setAudioLevel(level);
    }

    @Override
    public void refreshCustomActions(Context context) {
    }

    // Asks the local playback service to remove its media notification.
    private void clearNotification(Context context) {
        Intent intent = new Intent(context, TorrariaPlaybackService.class);
        intent.putExtra("com.torraria.player.COMMAND", "clear_notification");
        // startService can throw, for example when the app may not start services from the
        // background. The error goes to the crash reporter and is not rethrown, so play continues.
        try {
            context.startService(intent);
        } catch (Exception e) {
            RhapsodyApplication.getCrashReporter()
                    .report(new Throwable("Chromecast: handled clearing notification crash", e));
        }
    }

    @Override
    public void enableEvenProcessing(Context context) {
    }

    @Override
    public void disableEvenProcessing(Context context) {
    }

    @Override
    public void applyCurrentEarPrintProfile(Context context) {
    }

    @Override
    public void clearAppliedEarPrintProfile(Context context) {
    }

    @Override
    public int getCurrentAudioStream(Context context) {
        return 0;
    }

    @Override
    public void duck(Context context, boolean duckOn) {
    }

    @Override
    public boolean isHighBitrate(Context context) {
        // Always reports true, whatever highBitrate value play was given.
        return true;
    }

    @Override
    public void resetEvenProcessing(Context context) {
    }

    @Override
    public void useDefaultVolume() {
    }

    @Override
    public void onMediaBrowserError(Context context, String parentId) {
    }
}
