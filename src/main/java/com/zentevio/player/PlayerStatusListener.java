/*
 * Receives player broadcasts from a local broadcast manager and turns them into app actions.
 * Client requests carry an int code that selects a sequencer, player or controller call: previous,
 * skip, play, favorite toggle, shuffle, or playing a media id or voice search result. Pause,
 * unpause, toggle and stop are obeyed only while an external player is active. One playback state
 * clears toasts and the timeout notification and logs track timing. The error state either purges
 * failed offline downloads and shows a dialog, or moves to the next track with a toast. The widget
 * is then refreshed.
 */
package com.zentevio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torraria.player.mediasession.VoiceSearchParams;
import com.torraria.service.network.TaggingService;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.content.Track;
import com.zentevio.httpproxyservice.ProxyThread;
import com.zentevio.napi.NapiClient;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.EmptyBooleanNetworkCallback;
import com.zentevio.player.mediasession.events.AndroidAutoActionEvent;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.service.MediaIdPlaybackHandler;
import com.zentevio.player.service.VoiceSearchHandler;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.UiUtils;
import com.zentevio.util.Logger;
import com.zentevio.util.StorageUtils;
import com.zentevio.util.StringResources;
import com.zentevio.util.TimeSyncChecker;
import com.zentevio.util.PlaybackLogger;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.widget.OneByFourWidgetProvider;

import common.Toaster;
import downloads.DownloadPaths;
import o.PlaybackManager;

/**
 * Handles torraria player service requests and status changes.
 */
public class PlayerStatusListener extends BroadcastReceiver {

    private static final String TAG = Logger.getTag();
    /**
     * The application instance is passed to the controller calls that take it and to the error
     * logger.
     */
    private final RhapsodyApplication app;

    /**
     * Controller used for state changes and error recovery; client requests build their own
     * controller instead.
     */
    TorrariaPlayerHelperController playerController;

    public PlayerStatusListener(
            RhapsodyApplication app) {
        this.app = app;
        this.playerController = new TorrariaPlayerHelperController();
    }

    /**
     * Registers for both actions that onReceive handles; nothing is received until this runs.
     */
    public void register(LocalBroadcastManager broadcastManager) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torraria.player.STATE_CHANGE");
        filter.addAction("com.torraria.player.CLIENT_REQUEST");
        broadcastManager.registerReceiver(this, filter);
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("com.torraria.player.CLIENT_REQUEST")) {
            handleClientRequest(context, intent);
        }
        if (action.equals("com.torraria.player.STATE_CHANGE")) {
            handlePlaybackStateChange(context, intent);
        }
    }

    private void handleClientRequest(Context context, Intent intent) {
        PlaybackManager sequencer = DependenciesManager.get().getPlaybackManager();
        TorrariaPlayerHelperController controller = new TorrariaPlayerHelperController();

        // The default of -1 applies when the extra is missing and matches no case, so such a
        // request is ignored, as is any code outside 0–11.
        switch (intent.getIntExtra("com.torraria.player.REQUEST", -1)) {
            case 0:
                sequencer.previous(true);
                break;
            case 1:
                // The current track is tagged as skipped before next runs, so the tag goes to the
                // track being left.
                Track track = sequencer.getCurrentTrack();
                DependenciesManager.get().getServices().getTaggingService().tagTrack(track,
                        TaggingService.TagType.TRACK_SKIP);
                sequencer.next(true);
                break;
            case 2:
                context.sendBroadcast(new Intent(RhapsodyApplication.getActionName(false)));
                break;

            case 3:
                sequencer.playCurrentContent(true);
                break;
            case 4:
                // These four requests act only while an external player is in use; with the local
                // player they are dropped here.
                if (PlayerPicker.isExternalPlayer()) {
                    controller.pause(app);
                }
                break;
            case 5:
                if (PlayerPicker.isExternalPlayer()) {
                    controller.unpause(app);
                }
                break;
            case 6:
                if (PlayerPicker.isExternalPlayer()) {
                    controller.togglePause(app);
                }
                break;
            case 7:
                if (PlayerPicker.isExternalPlayer()) {
                    controller.stop(app);
                }
                break;
            // The MEDIA_ID extra is turned into a play context and played on the player.
            case 8:
                // external launcher requested a certain track
                DependenciesManager.get().getPlayer().play(MediaIdPlaybackHandler.mediaIdToPlayContext(intent.getStringExtra(
                        "com.torraria.player.MEDIA_ID")));
                break;
            case 9:
                // voice search request
                Bundle params = intent.getExtras();
                VoiceSearchParams searchParams = new VoiceSearchParams(params);
                // The voice search resolves asynchronously. A result of type NONE means nothing
                // matched, and nothing is played.
                new VoiceSearchHandler(ServiceRegistry.getSearchService(), DependenciesManager.get().getOfflineLibrary(),
                        DependenciesManager.get().getOfflineStatusManager()).createPlayContextFromVoiceSearch(searchParams)
                        .subscribe(found -> {
                            if (found.getType() != PlayContext.Type.NONE) {
                                DependenciesManager.get().getPlayer().play(found);
                            }
                        });
                break;
            case 10:
                // Shuffle and favorite each record an analytics event first and refresh the custom
                // actions after the change.
                DependenciesManager.get().getAnalytics().track(
                        AndroidAutoActionEvent.createShuffleEvent());
                DependenciesManager.get().getPlayer().toggleShuffleMode();
                controller.refreshCustomActions(context);
                break;
            case 11:
                DependenciesManager.get().getAnalytics().track(
                        AndroidAutoActionEvent.createFavoriteEvent());
                favoriteCurrentTrack(context, sequencer);
                controller.refreshCustomActions(context);
                break;
        }
    }

    private void favoriteCurrentTrack(Context context, PlaybackManager sequencer) {
        // Does nothing without a current track. The local favorite state is updated before the
        // network call is made.
        if (sequencer.getCurrentTrack() == null) {
            return;
        }
        String trackId = sequencer.getCurrentTrack().getId();
        boolean isFavorite = ContentUtils.isFavorite(trackId);
        if (!isFavorite) { // track is not favorite, add it to favorites
            ContentUtils.addFavorite(trackId);
            NapiClient.getInstance()
                    .addFavorite(context,
                            trackId,
                            sequencer.getCurrentTrack().getContainerId(),
                            new EmptyBooleanNetworkCallback());
        } else { // track is favorite, remove & set favorite false
            ContentUtils.removeFavorite(trackId);
            NapiClient.getInstance()
                    .removeFavorite(context,
                            trackId,
                            new EmptyBooleanNetworkCallback());
        }
    }

    private void handlePlaybackStateChange(Context context, Intent intent) {
        // The track id is read once before the switch, so the logging and error paths use the same
        // id.
        String trackId = playerController.getTrackId(RhapsodyApplication.getAppContext());
        switch (intent.getIntExtra("com.torraria.player.STATE_NAME", -1)) {
            // On state 3, toasts in the front activity and the timeout notification are cleared.
            // Track timing is stopped and logged only when the picked player uses the playback
            // logger, which holds for LOCAL.
            case 3:
                BaseActivity ac = BaseActivity.getCurrent();
                if (ac != null) {
                    Toaster.dismissAll(ac);
                }
                MediaPlaybackTimer.clearNotification();
                if (PlayerPicker.pickPlayer().shouldUsePlaybackLogger) {
                    PlaybackLogger pl = RhapsodyApplication.getPlaybackLogger();
                    pl.stopTiming(trackId);
                    pl.logTiming(trackId);
                }
                break;
            case 6:
                // handleError returns false on every path, so the widget refresh below still runs
                // after an error.
                if (handleError(context, intent, trackId)) return;
                break;
        }

        OneByFourWidgetProvider.sendAction(context, "com.prirara.widget.AbstractWidgetProvider.REFRESH_WIDGET");
    }

    private boolean handleError(Context context, Intent intent, String trackId) {
        PlaybackLogger pl = RhapsodyApplication.getPlaybackLogger();
        pl.logTorrariaPlayerError(app, trackId, intent);

        // Chooses the recovery under the listener's lock. An error counts as an offline-track
        // failure only when a failed offline track is queued and this track id is the one that
        // just died.
        synchronized (this) {
            if (ProxyThread.hasFailedOfflineTracks()
                    && ProxyThread.justDiedOfflineTrack(trackId)) {
                handleOfflineTrackError(context);
            } else {
                showPlaybackErrorAndMoveOnToNextTrack(context);
            }
        }
        return false;
    }

    private void handleOfflineTrackError(Context context) {
        // Stops playback, then drains every queued failed offline track. Downloads are removed
        // only when the downloads location is usable, but each track is marked processed either
        // way.
        playerController.stop(app);

        boolean storagePresent = StorageUtils.isUsableLocation(DownloadPaths.getDownloadsLocation());
        while (ProxyThread.hasFailedOfflineTracks()) {
            String trackId = ProxyThread.getNextFailedOfflineTrack();
            Logger.debug(TAG, "Stopping track:" + trackId);
            // next, if storage is present delete the artifacts:
            if (storagePresent) {
                Logger.debug(TAG, "Deleting track:" + trackId);
                DependenciesManager.get().getDownloader().removeTrackDownload(trackId);
            }
            ProxyThread.doneProcessingFailedOfflineTrack(trackId);
        }

        DialogInterface.OnDismissListener dismissListener = null;
        context.getApplicationContext();
        // Both branches attach the same dismiss listener, which clears the widget error. Only the
        // message differs: missing track, or the sd-card message when storage is not usable.
        if (storagePresent) {
            Logger.debug(TAG, "Storage available, should be showing dialog...");
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OneByFourWidgetProvider.sendAction(context,
                            "com.prirara.widget.AbstractWidgetProvider.CLEAR_WIDGET_ERROR");
                }
            };
            UiUtils.showDialog(context, context.getString(R.string.generic_error_title),
                    context.getString(R.string.offline_track_missing_message), dismissListener);
        } else {
            Logger.debug(TAG, "No storage available, should be showing other dialog...");
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OneByFourWidgetProvider.sendAction(context,
                            "com.prirara.widget.AbstractWidgetProvider.CLEAR_WIDGET_ERROR");
                }
            };
            UiUtils.showDialog(context, context.getString(R.string.generic_error_title),
                    context.getString(R.string.offline_track_sd_card_message), dismissListener);
        }
        // The widget error is shown at once; dismissing the dialog clears it.
        OneByFourWidgetProvider.sendAction(context, "com.prirara.widget.AbstractWidgetProvider.SHOW_WIDGET_ERROR");
    }

    private void showPlaybackErrorAndMoveOnToNextTrack(Context context) {
        // While any dialog is open the error is dropped: playback is neither advanced nor stopped,
        // and no toast appears.
        if (DependenciesManager.get().getDialogState().isDialogOpen()) {
            return;
        }
        PlaybackManager sequencer = RhapsodyApplication.getInstance()
                .getPlaybackManager();
        Track currentTrack = sequencer.getCurrentTrack();
        Track nextTrack = sequencer.getNextTrack();

        final boolean oneSecondLeft = failedTrackHasOneSecondLeft(currentTrack);
        final int resourceId;
        // Advances only when a next track exists with an id different from the current one. A null
        // current track, a missing next id or the same id (ignoring case) takes the stop branch.
        if (nextTrack != null && nextTrack.getId() != null && currentTrack != null
                && !nextTrack.getId().equalsIgnoreCase(currentTrack.getId())) {
            // A different track follows: move on to it
            if (sequencer.getCurrentTrack().getId().equalsIgnoreCase(
                    currentTrack.getId())) {
                playerController.stop(context);
                sequencer.next(false);
            }
            resourceId = R.string.slow_buffer_failure;
        } else {
            // No other track to move on to: stop playback
            PlayerStorage.clearTrackAndTimeToResume();

            // In this branch the saved resume track and time are cleared first, then the player
            // stops.
            playerController.stop(app);

            resourceId = R.string.slow_buffer_failure_stopping;
        }

        int resource = resourceId;
        // oneSecondLeft was computed before any stop or advance. When it is set, resource becomes
        // 0 and no toast is shown.
        if (oneSecondLeft) {
            resource = 0;
        }

        if (resource > 0) {
            Toast.makeText(context, resource, Toast.LENGTH_SHORT).show();
        }

        // The clock check runs only when a front activity exists without the date/time warning
        // fragment, so a second warning is not opened over one already shown.
        if (isDateTimeWarningDialogNotShown()) {
            showWarningIfDateTimeIncorrect();
        }
    }

    /**
     * Uses the stored start time only when it belongs to this track. Example: for a 240 s track, a
     * stored 239500 ms gives 239 s, which is at least 239, so true; 238000 ms gives 238 s, so
     * false.
     */
    private boolean failedTrackHasOneSecondLeft(Track currentTrack) {
        if (currentTrack != null
                && PlayerStorage.isThisTrackTheOneToResume(currentTrack.getTrackId())) {
            long currentPositionInSeconds = PlayerStorage.getTrackStartTimeMillis() / 1000;
            long trackLengthInSeconds = currentTrack.getDurationSeconds();
            return currentPositionInSeconds >= (trackLengthInSeconds - 1);
        }
        return false;
    }

    /**
     * Checks whether the date/time warning dialog is currently shown.
     *
     * @return True if there is a current activity and the dialog is not shown.
     */
    private boolean isDateTimeWarningDialogNotShown() {
        final String fragmentName = StringResources.get(1005);
        final BaseActivity activity = BaseActivity.getCurrent();
        if (activity == null) {
            return false;
        }
        if (activity.getSupportFragmentManager().findFragmentByTag(fragmentName) == null) {
            return true;
        }
        return false;
    }

    private void showWarningIfDateTimeIncorrect() {
        // Only an out-of-sync result acts: it shows the app dialog and logs a Throwable carrying
        // the checker's message. Errors and in-sync results are ignored.
        TimeSyncChecker.checkTimeSync(new TimeSyncChecker.Listener() {
            @Override
            public void onTimeOutOfSync(String outOfSyncMessage) {
                RhapsodyApplication.showDialog();
                RhapsodyApplication.getSessionStore().logException(new Throwable(
                        "TimeOutOfSync because " + outOfSyncMessage));
            }

            @Override
            public void onError(Exception e, String errorMessage) {
            }

            @Override
            public void onTimeInSync() {
            }
        });
    }
}
