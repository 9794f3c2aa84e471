/*
 * Turns AllPlay SDK callbacks into playback moves in the app. Selecting a speaker stops casting
 * and, unless nothing is playing, stops the local player and replays the current station or play
 * context through the sequencer with the speaker selected. Selecting the phone or losing the
 * speaker replays it with no speaker selected. Availability changes are stored on the shared
 * AllPlay object and broadcast, and most player changes broadcast QUEUE_CHANGED for the UI.
 */
package com.zentevio.player.allplay;

import android.content.Context;
import android.content.Intent;

import com.qualcomm.qce.allplay.clicksdk.AllPlayError;
import com.qualcomm.qce.allplay.clicksdk.AllPlayListener;
import com.qualcomm.qce.allplay.clicksdk.AllPlayPlayer;
import com.qualcomm.qce.allplay.clicksdk.AllPlayStreamInfo;
import com.zentevio.player.TorrariaPlayerHelperController;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.PlayerContentSequencer;

import common.DownloadLocationPrefs;
import com.zentevio.util.Logger;
import common.PlayerHelper;
import com.zentevio.RhapsodyApplication;
import com.zentevio.util.dependencies.DependenciesManager;

public class RhapsodyAllPlayListener implements AllPlayListener {
    private static final String TAG = Logger.getTag();
    private final Context cContext;
    private final AllPlay cAllPlay;
    private final PlayerContentSequencer cSequencer;

    public RhapsodyAllPlayListener(Context context, PlayerContentSequencer sequencer) {
        cContext = context;
        cAllPlay = RhapsodyApplication.getInstance().getAllPlay();
        cSequencer = sequencer;
    }

    @Override
    public void onAllPlayAvailabilityChanged(boolean isAvailable) {
        cAllPlay.setAllPlayAvailability(isAvailable);
        cContext.sendBroadcast(new Intent("com.prirara.player.allplay.INTENT_ACTION_AVAILABLILITY_CHANGED"));
    }

    @Override
    public AllPlayStreamInfo onAllPlayPlayerChanged(final AllPlayPlayer player, final AllPlayStreamInfo beingPlayedStreamInfo) {
        cAllPlay.setPlayerSelected(player);
        final Intent updateUiIntent = new Intent("com.prirara.QUEUE_CHANGED");
        cContext.sendBroadcast(updateUiIntent);

        return beingPlayedStreamInfo;
    }

    @Override
    public AllPlayStreamInfo onAllPlayPlayerSelected(AllPlayPlayer player) {
        PlayerHelper playerHelper = new TorrariaPlayerHelperController();
        // stopCasting is handed to the main thread rather than called here.
        RhapsodyApplication.getInstance().runOnMainThread(() -> DependenciesManager.get().getPlayer().stopCasting());

        // A station moves only when not in downloads mode; otherwise the play context is replayed
        // from the sequencer's current index.
        if (cSequencer.isRadioMode() && !cSequencer.getPlayContext().isDownloadsMode()) {
            String radioId = cSequencer.getRadioId();
            playerHelper.stop(cContext);
            // The speaker is selected after the local stop and before the replay, so the replay is
            // issued with the speaker current.
            cAllPlay.setPlayerSelected(player);
            cSequencer.playRadio(radioId);
            final Intent updateUiIntent = new Intent("com.prirara.QUEUE_CHANGED");
            cContext.sendBroadcast(updateUiIntent);
        } else {
            PlayContext playContext = cSequencer.getPlayContext();
            // Nothing playing: the speaker is only selected, with no stop, replay or broadcast.
            if (playContext.getType() == PlayContext.Type.NONE) {
                cAllPlay.setPlayerSelected(player);
            } else {
                int index = cSequencer.getCurrentTrackIndex();
                // Shuffle comes from the saved preference, not from the sequencer.
                boolean shuffle = DownloadLocationPrefs.getBoolean(cContext, "/Player/Shuffle");
                playerHelper.stop(cContext);
                cAllPlay.setPlayerSelected(player);
                cSequencer.playInPlace(playContext, index, shuffle, null, false, "", null);
                final Intent updateUiIntent = new Intent("com.prirara.QUEUE_CHANGED");
                cContext.sendBroadcast(updateUiIntent);
            }
        }

        // No stream is handed to the SDK; playback was restarted by the calls above.
        return null;
    }

    @Override
    public void onError(AllPlayError errorInfo) {
        Logger.log(TAG, "AllPlay error:" + errorInfo);
    }

    @Override
    public void onLocalPlayerSelected(final AllPlayStreamInfo beingPlayedStreamInfo) {
        // Moves playback back to the phone the same way, deselecting the speaker first; a null or
        // NONE context is only deselected. The broadcast below goes out in every case.
        if (cSequencer.isRadioMode() && !cSequencer.getPlayContext().isDownloadsMode()) {
            String radioId = cSequencer.getRadioId();
            cAllPlay.setPlayerSelected(null);
            cSequencer.playRadio(radioId);
        } else {
            PlayContext playContext = cSequencer.getPlayContext();
            boolean shuffle = DownloadLocationPrefs.getBoolean(cContext, "/Player/Shuffle");
            int index = cSequencer.getCurrentTrackIndex();
            cAllPlay.setPlayerSelected(null);

            if (playContext != null && playContext.getType() != PlayContext.Type.NONE) {
                cSequencer.playInPlace(playContext, index, shuffle, null, false, "", null);
            }
        }

        final Intent updateUiIntent = new Intent("com.prirara.QUEUE_CHANGED");
        cContext.sendBroadcast(updateUiIntent);
    }

    @Override
    public void onAllPlayPlayerLost(AllPlayStreamInfo beingPlayedStreamInfo) {
        // Losing the speaker is handled as going back to the phone.
        onLocalPlayerSelected(beingPlayedStreamInfo);
    }

    @Override
    public boolean shouldConnectToLastSelectedPlayer(AllPlayPlayer player, AllPlayStreamInfo beingPlayedStreamInfo) {
        // Clears the sequencer with the empty context before selecting the player, so nothing
        // playing on the phone carries over, and always answers true.
        cSequencer.playInPlace(EmptyPlayContext.INSTANCE, -1, false, null, false, null, null);
        cAllPlay.setPlayerSelected(player);
        final Intent updateUiIntent = new Intent("com.prirara.QUEUE_CHANGED");
        cContext.sendBroadcast(updateUiIntent);

        return true;
    }
}
