package com.zentevio.player.allplay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qualcomm.qce.allplay.clicksdk.AllPlayController;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.dependencies.AppDependencies;

import java.lang.ref.WeakReference;
import java.util.List;

import com.zentevio.content.Track;

/**
 * The sequencer that the speakers' listener (RhapsodyAllPlayListener) drives, in the place of the
 * older player's sequencer controller: while a speaker is chosen, the speakers' sequencer (the base
 * class) plays on it; otherwise the app's player plays on the phone. join() starts the speakers'
 * controller (com.qualcomm's AllPlayController) with that listener when the full player first opens.
 */
public class SpeakersSequencer extends AllPlayPlayerContentSequencer {

    private final RhapsodyApplication app;
    private final PlayerController player;
    private int speakerIndex = -1;

    private SpeakersSequencer(RhapsodyApplication app, AppDependencies dependencies, PlayerController player) {
        super(app, dependencies.getDatabase(), dependencies.getDataService(), dependencies.getOfflineStatusManager(),
                dependencies.getPlaybackQueue(), null);
        this.app = app;
        this.player = player;
        registerOnPositionChangedRunnable(this::followSpeaker);
    }

    /**
     * Each second (the base's position loop): when the speaker moves to another track, TRACK_CHANGED tells the
     * screens and drops the base's cached track, which is read again, so its index is the speaker's when it is lost.
     */
    private void followSpeaker() {
        if (!onSpeaker()) {
            speakerIndex = -1;
            return;
        }
        int index = app.getAllPlay().getPlayer().getCurrentPlaylistIndex();
        if (index >= 0 && index != speakerIndex) {
            speakerIndex = index;
            app.sendBroadcast(new Intent("com.prirara.TRACK_CHANGED"));
        }
        getCurrentTrack();
    }

    /** The application whose player the speakers' listener drives (join runs once for it). */
    private static WeakReference<RhapsodyApplication> joined = new WeakReference<>(null);

    /**
     * Looks for speakers on the network, once the full player opens: its speakers' button (AllPlayButtonView)
     * lists them. The base's position loop runs from then on.
     */
    public static void join(RhapsodyApplication app, PlayerController player) {
        if (joined.get() == app) {
            return;
        }
        joined = new WeakReference<>(app);
        AllPlayController controller = AllPlayController.getInstance();
        controller.init(app.getString(R.string.app_name), true, app);
        controller.setAllPlayListener(new RhapsodyAllPlayListener(app,
                new SpeakersSequencer(app, DependenciesManager.get(), player)));
        controller.start();
    }

    /** The app's player runs on the main thread; the speakers' controller calls from its own. */
    private static void onMain(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }

    private boolean onSpeaker() {
        return app.getAllPlay().getPlayer() != null;
    }

    @Override
    public PlayContext getPlayContext() {
        return onSpeaker() ? super.getPlayContext() : player.getPlayContext();
    }

    @Override
    public int getCurrentTrackIndex() {
        return onSpeaker() ? super.getCurrentTrackIndex() : player.getCurrentTrackIndex();
    }

    @Override
    public boolean isRadioMode() {
        return onSpeaker() ? super.isRadioMode() : player.isRadioMode();
    }

    @Override
    public String getRadioId() {
        return onSpeaker() ? super.getRadioId() : player.getPlayContext().getContentId();
    }

    @Override
    public void playRadio(String radioId) {
        if (onSpeaker()) {
            super.playRadio(radioId);
        } else {
            onMain(() -> DependenciesManager.get().getStationPlayer().playStationById(radioId));
        }
    }

    @Override
    public void playInPlace(PlayContext playContext, int index, boolean shuffle, List<Track> tracks, boolean resume,
            String source, Runnable runAfterStartingPlayback) {
        if (onSpeaker()) {
            super.playInPlace(playContext, index, shuffle, tracks, resume, source, runAfterStartingPlayback);
        } else {
            onMain(() -> {
                player.play(PlaybackRequest.withBuilder(playContext).index(Math.max(index, 0))
                        .isShuffleOn(shuffle).build());
                if (runAfterStartingPlayback != null) {
                    runAfterStartingPlayback.run();
                }
            });
        }
    }
}
