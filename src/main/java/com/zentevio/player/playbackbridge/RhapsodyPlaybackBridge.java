/*
 * Starts a track through a player helper, then after a delay checks the account and the track with
 * the server, and stops playback or asks the user to act when the server refuses. The public play
 * builds a track parcel and hands it to the private play. The private play starts the player,
 * records the current track, and schedules the delayed checks and a slow-buffer watchdog on the
 * shared handler. The delayed checks fetch a playback session id if none is stored, then validate
 * the track, and server status codes lead to re-sign-in, a credential refresh, dialogs or a stop.
 * A transaction counter raised by each play lets asynchronous callbacks that check it drop out
 * once a newer play has started.
 */
package com.zentevio.player.playbackbridge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.torraria.player.InvalidTorrariaTrackException;
import com.torraria.player.TorrariaPlayerHelper;
import com.torraria.player.PlaybackServiceException;
import com.torraria.player.TorrariaTrackParcel;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.helpers.RunActionsHelper;
import com.zentevio.alarm.AlarmComponent;
import com.zentevio.content.Track;
import com.zentevio.content.login.LoginResponse;
import com.zentevio.database.Database;
import com.zentevio.device.DeviceInfo;
import com.zentevio.download.OfflineTrackDeleter;
import com.zentevio.logging.ErrorLogger;
import com.zentevio.login.LoginManager;
import com.zentevio.modes.ModesManager;
import com.zentevio.net.DataService;
import com.zentevio.net.GetPlaybackSessionCallback;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.NetworkType;
import com.zentevio.net.TrackValidationCallback;
import com.zentevio.net.response.CreateSessionResponse;
import com.zentevio.net.response.TrackValidationResponse;
import com.zentevio.partner.PartnerHelper;
import com.zentevio.player.MediaPlaybackTimer;
import com.zentevio.player.PlayerPicker;
import com.zentevio.player.PlayerStorage;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.player.validation.SessionValidationHelper;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.ui.LegacyUpsellActivity;
import com.zentevio.util.CacheUtils;
import com.zentevio.util.Clock;
import com.zentevio.util.UiUtils;
import com.zentevio.util.Logger;
import com.zentevio.util.PlaybackLogger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.TrackUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import session.UserSessionListener;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Connects play requests to TorrariaPlayerHelper and, once a track starts, checks it against the
 * server. The session id, current track, transaction counter, last network type and last
 * re-sign-in time are static, so every instance shares them.
 */
public class RhapsodyPlaybackBridge implements UserSessionListener {
    private static final int DELAYED_ACTIONS_TIME_IN_MILLIS = 9800;
    private static final int DELAYED_TRACK_VALIDATION_TIME_IN_MILLIS = 5000;
    private static final int SLOW_BUFFER_THRESHHOLD_TIME_IN_MILLIS = 50000;
    private static final String TAG = "RPBridge";
    /**
     * Time of the last re-sign-in decision, shared by all instances. It starts at zero, so the
     * first check in shouldDoSigninToRefreshEntitlements after process start passes.
     */
    private static long lastReSignInTimeInMillis = 0;
    /**
     * Server session id reused across validations until a failure path sets it back to null, which
     * makes the next triggerOneCallAccountValidation request a new one.
     */
    private static String mPlaybackSessionId;
    /**
     * Network type recorded by the previous warning check. It is null until the first check, so
     * the first non-null type seen counts as a change.
     */
    private static NetworkType mPreviousNetworkType;
    /**
     * Raised by one on each play call that passes the sign-in check. Callbacks compare the value
     * they captured against it through noLongerValid.
     */
    private static int sBridgeTransactionId = 0;
    /**
     * Track built for the playing item with bitrate and format filled in. It is cleared at the
     * start of each play and set only when the parcel reports a non-zero bitrate.
     */
    private static Track sCurrentTrack;
    /**
     * Set by each play call and used later for stop, state, track id and bitrate queries, so those
     * paths rely on a play having run first.
     */
    private TorrariaPlayerHelper mPlayerHelper;
    private AppDependencies dependencies = DependenciesManager.get();
    /**
     * Gate checked by both play methods and flipped by the UserSessionListener callbacks.
     */
    private boolean mIsUserSignedIn;

    /**
     * Initial sign-in state. Later changes arrive through onUserSignIn and onUserSignOut.
     */
    public RhapsodyPlaybackBridge(boolean mIsUserSignedIn) {
        this.mIsUserSignedIn = mIsUserSignedIn;
    }

    /**
     * Does nothing at all unless deviceInfo is non-null and the user is signed in: no transaction
     * id is used and no timestamp is written. Otherwise it claims a new transaction id, forgets
     * the previous current track, optionally starts timing, and asks TrackParcelFactory for a
     * parcel. On success the flow continues in the private play; on failure it continues in
     * onInvalidTrackParcel.
     */
    public void play(final Context context, TorrariaPlayerHelper mPlayerHelper, final DataService dataService, Database database, Clock clock, final LoginManager loginManager, final PlaybackValidationContext playbackValidationContext, final DeviceInfo deviceInfo, final Track cts, final String clientType, String langId, String releaseName, final int startPlaybackAtMillis, final boolean userInitiated, final boolean shouldUseAlarmVolume) {
        if (deviceInfo != null && this.mIsUserSignedIn) {
            // The new id is stored before any callback is created, so every callback below
            // captures the same value. For example, with the counter at 3 this play owns 4, and
            // anything still holding 3 becomes stale.
            final int transactionId = sBridgeTransactionId + 1;
            sBridgeTransactionId = transactionId;
            this.mPlayerHelper = mPlayerHelper;
            // Cleared here so getCurrentTrack returns null until the private play stores the new
            // track, rather than reporting the previous one.
            sCurrentTrack = null;
            // Timing is done only when the picked player asks for it, so the logger may be null
            // and is checked before each use.
            final PlaybackLogger playbackLogger = PlayerPicker.pickPlayer().shouldUsePlaybackLogger ? RhapsodyApplication.getPlaybackLogger() : null;
            if (playbackLogger != null) {
                playbackLogger.startTiming(releaseName, cts.getName(), true, userInitiated);
            }
            try {
                TrackParcelFactory trackParcelFactory = new TrackParcelFactory(context, database, dataService, deviceInfo, cts, clientType, langId, releaseName);
                trackParcelFactory.createTrackParcel(new TrackParcelFactory.OnTrackParcelCreated() {
                    @Override
                    public void onCreated(TorrariaTrackParcel parcel, boolean isTrackCached) {
                        if (playbackLogger != null) {
                            playbackLogger.setIsCachedTrack(isTrackCached);
                        }
                        // Passes the transaction id captured above so the delayed validation can
                        // later tell whether a newer play has started.
                        RhapsodyPlaybackBridge.this.play(context, dataService, loginManager, playbackValidationContext, deviceInfo, cts, parcel, startPlaybackAtMillis, userInitiated, clientType, transactionId, shouldUseAlarmVolume);
                    }

                    @Override
                    public void onError(Exception e) {
                        RhapsodyPlaybackBridge.this.onInvalidTrackParcel(context, e);
                    }
                });
            } catch (InvalidTorrariaTrackException e) {
                // A failure thrown while building the factory or parcel takes the same path as an
                // onError report.
                onInvalidTrackParcel(context, e);
            }
            // Runs whether or not the parcel was created. It writes only while the stored value is
            // still zero, so the first recorded time is never replaced.
            if (AppSettings.getLong("/Settings/FirstPlayedMediaTimestamp") == 0) {
                if (Logger.DEBUG) {
                    Logger.debug(TAG, "Storing 'first time' timestamp: " + clock.currentTimeMillis());
                }
                AppSettings.putLong("/Settings/FirstPlayedMediaTimestamp", clock.currentTimeMillis());
            }
        }
    }

    /**
     * Logs the invalid parcel, then after 500 ms handles the failed play.
     */
    private void onInvalidTrackParcel(final Context context, Exception e) {
        if (Logger.ERROR) {
            Logger.error(TAG, "", e);
        }
        if (RhapsodyApplication.getPlaybackLogger() != null) {
            RhapsodyApplication.getPlaybackLogger().logError(context, "", PlaybackLogger.ErrorType.GENERAL_ERROR, "", new Exception("Invalid track parcel", e));
        }
        DependenciesManager.get().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The alarm component gets the first chance to handle the failure. Only when it
                // returns false does the user see a toast and the player skip to the next item.
                if (!RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure()) {
                    Toast.makeText(context, R.string.slow_buffer_failure, Toast.LENGTH_SHORT).show();
                    RhapsodyApplication.getInstance().getPlayer().next(false);
                }
            }
        }, 500);
    }

    /**
     * Second half of a play once the parcel exists. It stores the current track, starts the
     * player, schedules the delayed account checks, adjusts the playback timer and, for tracks not
     * recorded as downloaded, arms the slow-buffer watchdog. The sign-in flag is checked again
     * because it can change through onUserSignOut while the parcel is being built.
     */
    private void play(Context context, DataService dataService, LoginManager loginManager, PlaybackValidationContext playbackValidationContext, DeviceInfo deviceInfo, Track track, TorrariaTrackParcel trackParcel, int windowStartMillis, boolean userInitiated, String clientId, int bridgeTransactionId, boolean useAlarmVolume) {
        if (this.mIsUserSignedIn) {
            // A zero bitrate leaves sCurrentTrack null, so getCurrentTrack reports nothing for
            // this play.
            if (trackParcel.getBitrate() != 0) {
                // Builds a new Track from the given one, then adds the parcel's bitrate, format
                // and format name.
                sCurrentTrack = new Track(track);
                sCurrentTrack.setBitrate(trackParcel.getBitrate());
                sCurrentTrack.setFormat(trackParcel.getFormat());
                sCurrentTrack.setFormatName(TrackUtils.getFormatName(trackParcel.getFormat()));
            } else {
                Logger.warn(TAG, "Can't store CTS! Bitrate==0");
            }
            try {
                // Player failures are only logged. The delayed checks and timers below are still
                // set up even when the player did not start.
                this.mPlayerHelper.play(context, trackParcel, windowStartMillis, useAlarmVolume);
            } catch (PlaybackServiceException e) {
                logHandledPlaybackException(e);
            }
            doDelayedActionsAfterPlayback(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackParcel, userInitiated, clientId, bridgeTransactionId);
            // Downloaded tracks and Wi-Fi playback stop the media timer. Other playback starts it
            // only if it is not already running, so an earlier start time is kept.
            if (trackParcel.getOffline()) {
                MediaPlaybackTimer.stopTimer("playing downloaded track");
            } else if (this.dependencies.getNetworkStatus().isOnWifi()) {
                MediaPlaybackTimer.stopTimer("playing on wifi");
            } else if (!MediaPlaybackTimer.isTiming()) {
                MediaPlaybackTimer.startTimer("play");
            }
            // Only tracks not recorded as downloaded get the slow-buffer watchdog.
            if (!this.dependencies.getDatabase().isTrackDownloaded(track.getId())) {
                postSlowBufferRunnable(context, trackParcel.getTrackId());
            }
        }
    }

    /**
     * Sends the player failure to the error logger and adds the playback logger's elapsed time
     * when a playback logger exists. If there is no error logger, nothing is recorded.
     */
    private void logHandledPlaybackException(PlaybackServiceException e) {
        PlaybackLogger playbackLogger = RhapsodyApplication.getPlaybackLogger();
        ErrorLogger errorLogger = RhapsodyApplication.getErrorLogger();
        if (errorLogger != null) {
            if (playbackLogger == null) {
                errorLogger.log(new Throwable("Can't read load delay", e));
                return;
            }
            errorLogger.log(new Throwable("Playback load delay (in millis; -1 if no start time): " + playbackLogger.getElapsedTime(), e));
        }
    }

    /**
     * Schedules one runnable about 9.8 s after playback starts. It runs the account validation
     * (skipped in offline mode) and then the network-type warning (only when connected). Both
     * conditions are read when the runnable runs, not when it is scheduled.
     */
    private void doDelayedActionsAfterPlayback(final Context context, final DataService dataService, final LoginManager loginManager, final PlaybackValidationContext playbackValidationContext, final DeviceInfo deviceInfo, final TorrariaTrackParcel trackParcel, final boolean userInitiated, final String clientId, final int bridgeTransactionId) {
        Runnable delayedActions = new Runnable() {
            @Override
            public void run() {
                if (!RhapsodyPlaybackBridge.this.dependencies.getNetworkStatus().isOfflineMode()) {
                    RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackParcel.getTrackId(), userInitiated, clientId, bridgeTransactionId);
                }
                if (RhapsodyPlaybackBridge.this.dependencies.getNetworkStatus().isConnected()) {
                    RhapsodyPlaybackBridge.this.checkAndMaybeShowNetworkTypeWarning(context, trackParcel);
                }
            }
        };
        // Clears everything still queued on the shared handler first. This drops earlier plays'
        // delayed actions, delayed validations and slow-buffer checks, so only the newest play's
        // work is left to run.
        DependenciesManager.get().getHandler().removeCallbacksAndMessages(null);
        DependenciesManager.get().getHandler().postDelayed(delayedActions, 9800);
    }

    /**
     * Warns at most once per change of network type, because the current type is recorded at the
     * end whether or not a warning was shown. Example: a play on Wi-Fi, then one on mobile with
     * warnings enabled for mobile, warns once; a second mobile play does not, since the previous
     * type is already mobile.
     */
    private void checkAndMaybeShowNetworkTypeWarning(Context context, TorrariaTrackParcel trackParcel) {
        NetworkType curNetworkType = NetworkType.getNetworkTypeFromContext(context);
        // All three conditions must hold: the type differs from the last check, the user's warning
        // settings cover this type, and the track is streamed rather than offline.
        if (mPreviousNetworkType != curNetworkType && DependenciesManager.get().getPreferences().getNetworkWarningSettings().shouldWarnFor(curNetworkType) && !trackParcel.getOffline()) {
            // A system notification is shown only when no activity is in the foreground. The
            // deferred action below is requested in every case.
            if (BaseActivity.getForegroundActivity() == null) {
                String title = context.getString(R.string.network_streaming_warning_notification_title);
                String message = context.getString(R.string.network_streaming_warning_notification_message);
                // Tapping the notification sends the now-playing broadcast.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, RhapsodyApplication.showNowPlayingIntent(), 0);
                NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new NotificationCompat.Builder(context).setContentIntent(contentIntent).setSmallIcon(android.R.drawable.stat_notify_error).setTicker(title).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title).setContentText(message).build();
                // The same flag setAutoCancel(true) sets.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting under a fixed id means a newer warning replaces the earlier notification
                // instead of adding another.
                notifyManager.notify(602, notification);
            }
            // Posted to the handler, so the action request runs as a separate message after this
            // check has returned.
            dependencies.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    RunActionsHelper.runOrDeferAction(RunActionsHelper.RunAction.ShowNetworkStreamingWarning);
                }
            });
        }
        mPreviousNetworkType = curNetworkType;
    }

    /**
     * Arms a 50 s check on the handler when slow-buffer alerts are allowed at this moment. Each
     * play creates a new runnable that holds the track id to compare against later.
     */
    private void postSlowBufferRunnable(Context context, String trackId) {
        if (shouldShowSlowBufferAlert(context)) {
            SlowBufferRunnable slowBufferRunnable = new SlowBufferRunnable(context, trackId);
            DependenciesManager.get().getHandler().removeCallbacks(slowBufferRunnable);
            DependenciesManager.get().getHandler().postDelayed(slowBufferRunnable, 50000);
        }
    }

    /**
     * All three must hold: the setting is on, the device is connected, and the current mode allows
     * the alert.
     */
    private boolean shouldShowSlowBufferAlert(Context context) {
        return AppSettings.isSlowBufferAlertEnabled() && this.dependencies.getNetworkStatus().isConnected() && ModesManager.allowsSlowBufferAlert();
    }

    /**
     * Posts a notification when the app is in the background. In every case it then asks
     * RunActionsHelper.runOrDeferAction for one of two slow-buffer dialogs.
     */
    private void showSlowBufferDialog(Context context) {
        if (BaseActivity.getForegroundActivity() == null) {
            String title = context.getString(com.torderia.sdk.R.string.app_name) + ": " + context.getString(R.string.slow_buffer_title);
            String message = context.getString(R.string.slow_buffer_notification_text);
            UiUtils.showNotification(context.getApplicationContext(), android.R.drawable.stat_notify_error, title, message, PendingIntent.getBroadcast(context, 0, RhapsodyApplication.showNowPlayingIntent(), 0), 16, 605);
        }
        // The dialog variant follows the player helper's answer on whether the current stream is
        // high bitrate.
        if (this.mPlayerHelper.isHighBitrate(context)) {
            RunActionsHelper.runOrDeferAction(RunActionsHelper.RunAction.ShowSlowBufferHQDialog);
        } else {
            RunActionsHelper.runOrDeferAction(RunActionsHelper.RunAction.ShowSlowBufferDialog);
        }
    }

    /**
     * Makes sure a playback session id exists, then validates the track. With a stored id it
     * validates at once; without one it requests a session and validates 5 s after a non-empty id
     * arrives. A stale transaction returns immediately. Several failure paths call back into this
     * method after a sign-in, so it is the common retry point.
     */
    private void triggerOneCallAccountValidation(final Context context, final DataService dataService, final LoginManager loginManager, final PlaybackValidationContext playbackValidationContext, final DeviceInfo deviceInfo, final String trackId, final boolean userInitiated, final String clientId, final int bridgeTransactionId) {
        if (!noLongerValid(bridgeTransactionId)) {
            if (mPlaybackSessionId == null) {
                if (Logger.DEBUG) {
                    Logger.debug(TAG, "Getting a new session ID...");
                }
                dataService.getPlaybackSessionId(context, clientId, new GetPlaybackSessionCallback() {
                    @Override
                    public void onSuccess(CreateSessionResponse createPlaybackSessionResponse) {
                        // A null response or an empty session id ends the flow silently: nothing
                        // is stored, validated or stopped.
                        if (createPlaybackSessionResponse != null) {
                            if (!TextUtils.isEmpty(createPlaybackSessionResponse.getSessionId())) {
                                String sessionId = createPlaybackSessionResponse.getSessionId();
                                if (Logger.DEBUG) {
                                    Logger.debug(RhapsodyPlaybackBridge.TAG, "Got new session ID " + sessionId);
                                }
                                RhapsodyPlaybackBridge.mPlaybackSessionId = sessionId;
                                // The id goes into the static field before the delay, because
                                // doTrackValidation reads the session from that field when it
                                // runs.
                                DependenciesManager.get().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RhapsodyPlaybackBridge.this.doTrackValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, bridgeTransactionId, userInitiated, clientId);
                                    }
                                }, 5000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String description) {
                        String failureMessage = MessageFormat.format("GetPlaybackSessionCallback onFailure. code={0}, description={1}", Integer.valueOf(code), description);
                        if (Logger.ERROR) {
                            Logger.log(failureMessage);
                        }
                        // A status failure is passed on to the onError path below unless the base
                        // callback reports that it has already handled it.
                        if (!isErrorHandled()) {
                            onError(new RuntimeException(failureMessage));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // IOExceptions are ignored entirely and playback keeps running. Other
                        // errors stop playback, but only for the current transaction.
                        if (!(e instanceof IOException)) {
                            if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                                if (Logger.ERROR) {
                                    Logger.error(RhapsodyPlaybackBridge.TAG, "Error getting a new playback ID", e.getCause());
                                }
                                // Stopping also clears the session id, so the retry after sign-in
                                // requests a fresh one.
                                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                                // A streaming restriction or suspension takes precedence over
                                // re-sign-in. Re-sign-in happens only when the five-minute window
                                // allows it, and the retry runs whatever the sign-in result.
                                if (!RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().canStream() || AppSettings.isAccountSuspended()) {
                                    RhapsodyApplication.getStreamingRestrictionHandler().onStreamingNotAllowed();
                                } else if (RhapsodyPlaybackBridge.this.shouldDoSigninToRefreshEntitlements(context)) {
                                    RhapsodyPlaybackBridge.this.dependencies.getLoginManager().loginWithoutDialogs(context, AppSettings.getLoginInfo(), new LoginManager.LoginCallback() {
                                        @Override
                                        public void onSigninComplete(LoginManager.LoginCallback.SigninResult signinResult, String message) {
                                            RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, userInitiated, clientId, bridgeTransactionId);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    protected void onVivoNotAllowedToStream() {
                        // The first runnable retries validation after a successful partner
                        // sign-in. The second replays the current content when the upsell is
                        // canceled.
                        RhapsodyPlaybackBridge.this.handleVivoStreamNotAllowed(context, new Runnable() {
                            @Override
                            public void run() {
                                RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, userInitiated, clientId, bridgeTransactionId);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                RhapsodyApplication.getInstance().getPlayer().playCurrentContent(true);
                            }
                        });
                    }
                });
                return;
            }
            // Reached only when a session id is already stored. Otherwise validation continues
            // from the session callbacks above.
            doTrackValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, bridgeTransactionId, userInitiated, clientId);
        }
    }

    /**
     * Returns true when more than five minutes have passed since the previous call, and records
     * the current time on every call, including calls that return false. Example: calls at 0 s
     * (true), 200 s (false) and 400 s (false, only 200 s after the time recorded at 200 s); a call
     * at 701 s returns true.
     */
    private boolean shouldDoSigninToRefreshEntitlements(Context context) {
        boolean shouldSignIn;
        // Re-sign in at most once every five minutes
        if (System.currentTimeMillis() > lastReSignInTimeInMillis + 300000) {
            shouldSignIn = true;
        } else {
            shouldSignIn = false;
        }
        lastReSignInTimeInMillis = System.currentTimeMillis();
        return shouldSignIn;
    }

    /**
     * Shared stop path for refused playback: stops the player, forgets the resume point, and drops
     * the session id so the next validation starts a new session.
     */
    private void onTrackValidationFailed(Context context) {
        this.mPlayerHelper.stop(context);
        PlayerStorage.clearTrackAndTimeToResume();
        mPlaybackSessionId = null;
    }

    /**
     * Checks the local entitlement first, and only then asks the server to validate the track
     * under the stored session id. The callback turns each server outcome into continuing,
     * retrying, signing out or stopping. A stale transaction or offline mode returns with no
     * effect.
     */
    private void doTrackValidation(final Context context, final DataService dataService, final LoginManager loginManager, final PlaybackValidationContext playbackValidationContext, final DeviceInfo deviceInfo, final String trackId, final int bridgeTransactionId, final boolean isUserInitiatedPlay, final String token) {
        if (noLongerValid(bridgeTransactionId)) {
            return;
        }
        if (this.dependencies.getNetworkStatus().isOfflineMode()) {
            return;
        }
        // Without streaming rights no server call is made. Suspended Vivo accounts stop and see a
        // dialog; other Vivo accounts get the stream-not-allowed dialog; all other accounts
        // trigger the restriction handler and a stop.
        if (!this.dependencies.getEntitlementManager().canStream()) {
            if (isVivoUser(context)) {
                if (AppSettings.isAccountSuspended()) {
                    onTrackValidationFailed(context);
                    getAlarmManager().handlePlaybackFailure();
                    showVivoAccountSuspendedDialog(context);
                    return;
                }
                handleVivoStreamNotAllowed(context, new Runnable() {
                    @Override
                    public void run() {
                        RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, isUserInitiatedPlay, token, bridgeTransactionId);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        RhapsodyApplication.getInstance().getPlayer().playCurrentContent(true);
                    }
                });
                return;
            }
            RhapsodyApplication.getStreamingRestrictionHandler().onStreamingNotAllowed();
            onTrackValidationFailed(context);
            getAlarmManager().handlePlaybackFailure();
            return;
        }
        // The request is sent with the session id stored in the static field at this moment, plus
        // the device id.
        dataService.doTrackValidation(context, mPlaybackSessionId, trackId, playbackValidationContext, deviceInfo.getDeviceId(), new TrackValidationCallback() {
            @Override
            public void onSuccess(final TrackValidationResponse successResponse) {
                if (successResponse != null) {
                    // For play-based tiers, the remaining-plays count in the response updates the
                    // entitlement manager and may trigger an upsell.
                    if (RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().isPlayBasedTier()) {
                        RhapsodyPlaybackBridge.this.onTrackValidationSuccessForPlayBasedTier(context, successResponse.getPlaysRemaining());
                    }
                    // If the local state still forbids streaming or marks the account suspended, a
                    // background login refreshes entitlements. Playback is not stopped here.
                    if (!RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().canStream() || AppSettings.isAccountSuspended()) {
                        RhapsodyPlaybackBridge.this.callLoginAndUpdateEntitlements(context, dataService, null);
                    }
                    final Database databaseImpl = DependenciesManager.get().getDatabase();
                    NetworkCallback<List<Track>> cb = new NetworkCallback<List<Track>>() {
                        @Override
                        public void onSuccess(List<Track> result) {
                            // This reads as (result non-null and empty) or blocked, so a null
                            // result on its own counts as streamable. An empty list or a blocked
                            // track id means the right was lost: the downloaded and cached copies
                            // are removed before playback stops.
                            if (result != null && result.isEmpty() || AppSettings.isTrackStreamBlocked(trackId)) {
                                if (Logger.INFO) {
                                    Logger.info(RhapsodyPlaybackBridge.TAG, "User has lost right to stream this track. track id=" + trackId);
                                }
                                if (RhapsodyPlaybackBridge.this.dependencies.getDatabase().isTrackDownloaded(trackId)) {
                                    OfflineTrackDeleter.delete(trackId);
                                }
                                if (databaseImpl.getTrackCache().getTrack(trackId) != null) {
                                    CacheUtils.removeCachedTrack(trackId);
                                }
                                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                                RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                                Toast.makeText(context, R.string.stream_right_lost_toast, 1).show();
                            } else if (Logger.DEBUG) {
                                Logger.debug(RhapsodyPlaybackBridge.TAG, "Track is successfully validated.  Party on. Plays remaining:" + successResponse.getPlaysRemaining());
                            }
                        }

                        // Metadata errors are ignored and playback continues.
                        @Override
                        public void onError(Exception e) {
                        }
                    };
                    // A second request made only after validation succeeds; its outcome is handled
                    // in cb above.
                    dataService.getTrackMetadataIfStreamable(trackId, cb);
                }
            }

            // For the current transaction, stops playback and signs the user out. A stale callback
            // is ignored.
            @Override
            public void onUserNotAuthorized() {
                if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                    if (Logger.ERROR) {
                        Logger.warn(RhapsodyPlaybackBridge.TAG, "User is not authorized during track validation.  Signing out.");
                    }
                    RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                    RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                    loginManager.signOut(context);
                }
            }

            @Override
            public void onDeviceNotRegistered() {
                if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                    RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                    RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                    // With streaming rights, an unregistered device leads to sign-out; without
                    // them, the restriction handler runs instead.
                    if (RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().canStream()) {
                        if (Logger.ERROR) {
                            Logger.warn(RhapsodyPlaybackBridge.TAG, "User's device is not registered.  Signing out.");
                        }
                        loginManager.signOut(context);
                    } else {
                        RhapsodyApplication.getStreamingRestrictionHandler().onStreamingNotAllowed();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String statusDescription) {
                if (Logger.ERROR) {
                    Logger.warn(RhapsodyPlaybackBridge.TAG, MessageFormat.format("doTrackValidation onFailure. code={0}, description={1}", Integer.valueOf(statusCode), statusDescription));
                }
                // Failures from a stale transaction are logged above but otherwise dropped, and
                // the closing warning below is skipped too.
                if (RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                    return;
                }
                // Codes not matched below fall through with no action besides the closing log
                // line. Code 1006 goes to the credential refresh path, which logs in again, gets a
                // new session and validates again.
                if (statusCode == 1006) {
                    RhapsodyPlaybackBridge.this.updateRatAndRetrySessionStuff(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, isUserInitiatedPlay, token, bridgeTransactionId);
                } else if (statusCode == 1005 && RhapsodyPlaybackBridge.this.shouldDoSigninToRefreshEntitlements(context)) {
                    RhapsodyPlaybackBridge.this.dependencies.getLoginManager().loginWithoutDialogs(context, AppSettings.getLoginInfo(), new LoginManager.LoginCallback() {
                        @Override
                        public void onSigninComplete(LoginManager.LoginCallback.SigninResult signinResult, String message) {
                            // Clearing the session before the retry forces a new session id after
                            // sign-in.
                            RhapsodyPlaybackBridge.clearSessionId();
                            RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, isUserInitiatedPlay, token, bridgeTransactionId);
                        }
                    });
                } else if (statusCode == 1007) {
                    if (Logger.DEBUG) {
                        Logger.debug(RhapsodyPlaybackBridge.TAG, "Session is expired, was this user initiated? " + isUserInitiatedPlay);
                    }
                    RhapsodyPlaybackBridge.mPlaybackSessionId = null;
                    // The session id is already gone at this point. Only user-started plays retry
                    // at once; other plays raise the session-invalid event instead.
                    if (!isUserInitiatedPlay) {
                        SessionValidationHelper.doSessionInvalidEvent(context);
                    } else {
                        if (Logger.DEBUG) {
                            Logger.debug(RhapsodyPlaybackBridge.TAG, "Play was user initiated, calling triggerOneCallAccountValidation ");
                        }
                        RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, isUserInitiatedPlay, token, bridgeTransactionId);
                    }
                } else if (statusCode == 2007) {
                    if (Logger.DEBUG) {
                        Logger.debug(RhapsodyPlaybackBridge.TAG, "UNKNOWN_RESOURCE error, calling triggerOneCallAccountValidation ");
                    }
                    // The session and resume point are both dropped before validation restarts
                    // from the session request.
                    RhapsodyPlaybackBridge.mPlaybackSessionId = null;
                    PlayerStorage.clearTrackAndTimeToResume();
                    RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, isUserInitiatedPlay, token, bridgeTransactionId);
                } else if (statusCode == 1008) {
                    // Signals the restriction and starts a background login with no callback, so
                    // nothing resumes playback when that login completes.
                    RhapsodyApplication.getStreamingRestrictionHandler().onStreamingNotAllowed();
                    RhapsodyPlaybackBridge.this.callLoginAndUpdateEntitlements(context, dataService, null);
                    RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                    RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                } else if (statusCode != 1014 && statusCode != 1013 && statusCode != 1012) {
                    if (statusCode == 1015) {
                        // For 1015 playback keeps running; the only effects are the event and the
                        // dropped session.
                        SessionValidationHelper.doSessionInvalidEvent(context);
                        RhapsodyPlaybackBridge.mPlaybackSessionId = null;
                    } else if (statusCode == 1018) {
                        RhapsodyPlaybackBridge.mPlaybackSessionId = null;
                        // The session is dropped first, so a retry after partner sign-in starts a
                        // new session.
                        RhapsodyPlaybackBridge.this.handleVivoStreamNotAllowed(context, new Runnable() {
                            @Override
                            public void run() {
                                RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, isUserInitiatedPlay, token, bridgeTransactionId);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                RhapsodyApplication.getInstance().getPlayer().playCurrentContent(true);
                            }
                        });
                    }
                } else {
                    RhapsodyApplication.getStreamingRestrictionHandler().onStreamingNotAllowed();
                    RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                    RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                }
                // Logged for every failure of a current transaction, including those that already
                // started a retry.
                if (Logger.ERROR) {
                    Logger.warn(RhapsodyPlaybackBridge.TAG, "Track validation failed because of " + statusCode + " " + statusDescription);
                }
            }

            // Transport errors during validation are only logged. Playback keeps going and no
            // retry is scheduled.
            @Override
            public void onError(Exception e) {
                if (Logger.ERROR) {
                    Logger.error(RhapsodyPlaybackBridge.TAG, "An error happened while trying to validate track.", e);
                }
            }

            @Override
            public void onTrackNotInFavorites() {
                // Offline radio tracks are exempt. In any other play context, playback stops when
                // the server reports the track as not in favorites.
                if (RhapsodyApplication.getInstance().getPlayer().getPlayContext().getType() != PlayContext.Type.OFFLINE_RADIO_TRACKS) {
                    RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                    RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                }
            }
        });
    }

    /**
     * Shows the suspended-account alert. The caller has already stopped playback before this runs.
     */
    private void showVivoAccountSuspendedDialog(Context context) {
        Resources resources = context.getResources();
        UiUtils.showAlertDialog(context, resources.getString(R.string.upsell_suspended_account_header), resources.getString(R.string.upsell_suspended_account_body_text), resources.getString(R.string.ok_accept), null);
    }

    /**
     * Shows the partner stream-not-allowed dialog. The sign-in action wraps signinSuccessRunnable,
     * which callers use to rerun validation, and upsellCanceledCallback is passed on as given. The
     * third runnable stops playback and lets the alarm component react.
     */
    protected void handleVivoStreamNotAllowed(final Context context, Runnable signinSuccessRunnable, Runnable upsellCanceledCallback) {
        PartnerHelper.showStreamNotAllowedDialog(context, false, PartnerHelper.createSigninAction(context, signinSuccessRunnable, null), upsellCanceledCallback, new Runnable() {
            @Override
            public void run() {
                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
            }
        });
    }

    /**
     * Reads the Vivo flag from the entitlement manager.
     */
    private boolean isVivoUser(Context context) {
        return this.dependencies.getEntitlementManager().isVivoAccount();
    }

    /**
     * Refresh path for status 1006. It logs in again with the stored credentials; applies the
     * returned profile, suspension status, account type, entitlements and RAT; then requests a new
     * session and validates the track 5 s later. If either stored credential is null it does
     * nothing, leaving playback running and the session unchanged.
     */
    private void updateRatAndRetrySessionStuff(final Context context, final DataService dataService, final LoginManager loginManager, final PlaybackValidationContext playbackValidationContext, final DeviceInfo deviceInfo, final String trackId, final boolean userInitiated, final String clientId, final int bridgeTransactionId) {
        if (Logger.DEBUG) {
            Logger.debug(TAG, "Refreshing RAT...");
        }
        String username = AppSettings.getUsername();
        String password = AppSettings.getPassword();
        if (username != null && password != null) {
            dataService.doEremedyLogin(context, username, password, dependencies.getDevice().getDeviceId(), false, new NetworkCallback<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse result) {
                    // Applies the same profile and entitlement updates as
                    // callLoginAndUpdateEntitlements, and also stores the new RAT before the
                    // session request is sent.
                    DependenciesManager.get().getUserProfileStore().setProfile(result.getUserProfile());
                    AppSettings.setValue("/LoginManager/SuspendedStatus", result.getSuspendedStatus());
                    AppSettings.setAccountType(result.getAccountType());
                    RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().updateEntitlements(result.getEntitlements());
                    AppSettings.setRat(result.getRat());
                    if (Logger.DEBUG) {
                        Logger.debug(RhapsodyPlaybackBridge.TAG, " Updated RAT, now refreshing session ID...");
                    }
                    GetPlaybackSessionCallback sessionCallback = new GetPlaybackSessionCallback() {
                        @Override
                        public void onSuccess(CreateSessionResponse sResp) {
                            String sessionId = sResp.getSessionId();
                            if (Logger.DEBUG) {
                                Logger.debug(RhapsodyPlaybackBridge.TAG, "Got new session ID during RAT refresh " + sessionId);
                            }
                            // Stored in the shared field; the delayed validation reads the field
                            // when it runs, not this local value.
                            RhapsodyPlaybackBridge.mPlaybackSessionId = sessionId;
                            if (Logger.DEBUG) {
                                Logger.debug(RhapsodyPlaybackBridge.TAG, "Starting post delayed for RAT refresh... ");
                            }
                            DependenciesManager.get().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Calls the server directly rather than doTrackValidation, so
                                    // that method's offline, entitlement and staleness checks are
                                    // not applied to this attempt.
                                    dataService.doTrackValidation(context, RhapsodyPlaybackBridge.mPlaybackSessionId, trackId, playbackValidationContext, deviceInfo.getDeviceId(), new TrackValidationCallback() {
                                        @Override
                                        public void onSuccess(TrackValidationResponse successResponse) {
                                            if (RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().isPlayBasedTier()) {
                                                RhapsodyPlaybackBridge.this.onTrackValidationSuccessForPlayBasedTier(context, successResponse.getPlaysRemaining());
                                            }
                                            if (Logger.DEBUG) {
                                                Logger.debug(RhapsodyPlaybackBridge.TAG, "Track is successfully validated on RAT referesh.  Party on. Plays remaining:" + successResponse.getPlaysRemaining());
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String statusDescription) {
                                            // 1018 brings up the partner dialog whatever the
                                            // transaction. Any other failure stops playback only
                                            // for a current transaction.
                                            if (statusCode == 1018) {
                                                RhapsodyPlaybackBridge.this.handleVivoStreamNotAllowed(context, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, userInitiated, clientId, bridgeTransactionId);
                                                    }
                                                }, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RhapsodyApplication.getInstance().getPlayer().playCurrentContent(true);
                                                    }
                                                });
                                            } else if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                                                if (Logger.DEBUG) {
                                                    Logger.debug(RhapsodyPlaybackBridge.TAG, "Validation failed on RAT refresh");
                                                }
                                                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                                                RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                                                if (Logger.ERROR) {
                                                    Logger.error(RhapsodyPlaybackBridge.TAG, "An error happened while trying to validate track on RAT refresh.", e);
                                                }
                                                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                                                RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                                            }
                                        }

                                        // Authorization and device-registration errors here are
                                        // only logged at debug level; unlike doTrackValidation,
                                        // there is no sign-out.
                                        @Override
                                        public void onUserNotAuthorized() {
                                            if (Logger.DEBUG) {
                                                Logger.warn(RhapsodyPlaybackBridge.TAG, "An authorize error happened while trying to validate track.");
                                            }
                                        }

                                        @Override
                                        public void onDeviceNotRegistered() {
                                            if (Logger.DEBUG) {
                                                Logger.warn(RhapsodyPlaybackBridge.TAG, "A device reg error happened while trying to validate track.");
                                            }
                                        }

                                        @Override
                                        public void onTrackNotInFavorites() {
                                            if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId) && RhapsodyApplication.getInstance().getPlayer().getPlayContext().getType() != PlayContext.Type.OFFLINE_RADIO_TRACKS) {
                                                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                                                RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                                            }
                                        }
                                    });
                                }
                            }, 5000);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                                if (Logger.ERROR) {
                                    Logger.error(RhapsodyPlaybackBridge.TAG, "Error getting a new playback ID on RAT refresh", e);
                                }
                                RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                                RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                            }
                        }

                        // Status failures go to the onError above unless already handled, which
                        // stops a current play.
                        @Override
                        public void onFailure(int code, String description) {
                            String failureMessage = MessageFormat.format("GetPlaybackSessionCallback onFailure. code={0}, description={1}", Integer.valueOf(code), description);
                            if (Logger.ERROR) {
                                Logger.warn(RhapsodyPlaybackBridge.TAG, failureMessage);
                            }
                            if (!isErrorHandled()) {
                                onError(new RuntimeException(failureMessage));
                            }
                        }

                        @Override
                        protected void onVivoNotAllowedToStream() {
                            RhapsodyPlaybackBridge.this.handleVivoStreamNotAllowed(context, new Runnable() {
                                @Override
                                public void run() {
                                    RhapsodyPlaybackBridge.this.triggerOneCallAccountValidation(context, dataService, loginManager, playbackValidationContext, deviceInfo, trackId, userInitiated, clientId, bridgeTransactionId);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    RhapsodyApplication.getInstance().getPlayer().playCurrentContent(true);
                                }
                            });
                        }
                    };
                    dataService.getPlaybackSessionId(context, clientId, sessionCallback);
                }

                // Reached when the refresh login fails. The user stays signed in; playback is
                // stopped only for a current transaction.
                @Override
                public void onError(Exception e) {
                    if (!RhapsodyPlaybackBridge.this.noLongerValid(bridgeTransactionId)) {
                        if (Logger.ERROR) {
                            Logger.error(RhapsodyPlaybackBridge.TAG, "Error logging in on RAT refresh", e);
                        }
                        RhapsodyPlaybackBridge.this.onTrackValidationFailed(context);
                        RhapsodyPlaybackBridge.this.getAlarmManager().handlePlaybackFailure();
                    }
                }
            });
        }
    }

    /**
     * True once a newer play has taken a higher transaction id. Example: a validation holding 4
     * after the counter has moved to 5 gets true, and its caller backs off.
     */
    protected boolean noLongerValid(int bridgeTransactionId) {
        return bridgeTransactionId != sBridgeTransactionId;
    }

    /**
     * Stores the server's remaining-plays count before deciding whether to show an upsell.
     */
    private void onTrackValidationSuccessForPlayBasedTier(Context context, int playsRemaining) {
        this.dependencies.getEntitlementManager().setPlaysRemaining(playsRemaining);
        showUpsellWhenCertainNumOfPlaysRemain(context, playsRemaining);
    }

    /**
     * Shows an upsell only when the remaining count equals exactly half or exactly a tenth of the
     * maximum, and a maximum of zero disables both. Example: a maximum of 20 gives an upsell at 10
     * and at 2 remaining, none at 9 or 3. With a maximum of 25, neither 12.5 nor 2.5 can equal an
     * integer count, so no upsell appears.
     */
    private void showUpsellWhenCertainNumOfPlaysRemain(Context context, int playsRemaining) {
        int maxPlaysAllowed = this.dependencies.getEntitlementManager().getMaxPlays();
        if (maxPlaysAllowed != 0) {
            if (((double) playsRemaining) == 0.5d * ((double) maxPlaysAllowed)) {
                LegacyUpsellActivity.showUpsell(context, UpsellReason.HALF_TRACK_PLAYS_REMAINING);
            } else if (((double) playsRemaining) == ((double) maxPlaysAllowed) * 0.1d) {
                LegacyUpsellActivity.showUpsell(context, UpsellReason.TEN_PERCENT_TRACK_PLAYS_REMAINING);
            }
        }
    }

    /**
     * Logs in again in the background and refreshes profile, suspension status, account type and
     * entitlements. The optional callback runs only after a successful login. Failures are logged
     * and otherwise ignored, and no RAT is stored here.
     */
    protected void callLoginAndUpdateEntitlements(Context context, DataService dataService, final Runnable onLoginSuccessCallback) {
        String username = AppSettings.getUsername();
        String password = AppSettings.getPassword();
        dataService.doEremedyLogin(context, username, password, dependencies.getDevice().getDeviceId(), false, new NetworkCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                DependenciesManager.get().getUserProfileStore().setProfile(result.getUserProfile());
                AppSettings.setValue("/LoginManager/SuspendedStatus", result.getSuspendedStatus());
                AppSettings.setAccountType(result.getAccountType());
                RhapsodyPlaybackBridge.this.dependencies.getEntitlementManager().updateEntitlements(result.getEntitlements());
                Runnable runnable = onLoginSuccessCallback;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onError(Exception e) {
                if (Logger.ERROR) {
                    Logger.error(RhapsodyPlaybackBridge.TAG, "RhapsodyPlaybackBridge.callLoginAndUpdateEntitlements.onError. message=" + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Re-enables both play methods. Plays skipped while signed out are not replayed.
     */
    @Override
    public void onUserSignIn() {
        this.mIsUserSignedIn = true;
    }

    /**
     * Later play calls become no-ops. Validation callbacks already in flight do not read this flag
     * and still run.
     */
    @Override
    public void onUserSignOut() {
        this.mIsUserSignedIn = false;
    }

    /**
     * Forces the next validation to request a new session id. It is also called before the 1005
     * retry after sign-in.
     */
    public static void clearSessionId() {
        mPlaybackSessionId = null;
    }

    /**
     * Null while a play is starting, and when the latest parcel had a zero bitrate.
     */
    public static Track getCurrentTrack() {
        return sCurrentTrack;
    }

    /**
     * Looked up again on each call rather than kept in a field.
     */
    private AlarmComponent getAlarmManager() {
        return DependenciesManager.get().getAlarmComponent();
    }

    /**
     * Watchdog bound to one track id. When it runs, it acts only if the player is still on that
     * track: it shows the slow-buffer dialog while loading and stops with an error message in the
     * error state.
     */
    private class SlowBufferRunnable implements Runnable {
        Context innerContext;
        String innerTrackId;

        public SlowBufferRunnable(Context innerContext, String innerTrackId) {
            this.innerContext = innerContext;
            this.innerTrackId = innerTrackId;
        }

        @Override
        public void run() {
            // Offline mode ends the watchdog without posting it again.
            if (RhapsodyPlaybackBridge.this.dependencies.getNetworkStatus().isOfflineMode()) {
                return;
            }
            int state = RhapsodyPlaybackBridge.this.mPlayerHelper.getState(innerContext);
            String trackId = RhapsodyPlaybackBridge.this.mPlayerHelper.getTrackId(innerContext);
            // If the player has another track or none, the runnable ends without posting itself
            // again.
            if (trackId != null && trackId.equals(innerTrackId)) {
                // 2: still loading, 6: error
                if (state != 2) {
                    // Inside the not-loading branch only the error state acts; any other state
                    // ends the watchdog without posting it again.
                    if (state == 6) {
                        if (Logger.DEBUG) {
                            Logger.debug(TAG, "Slowbuffer runnable ran and we're in an error state.");
                        }
                        // Clears every queued callback on the handler, including this play's
                        // delayed validation, before stopping playback.
                        DependenciesManager.get().getHandler().removeCallbacksAndMessages(null);
                        RhapsodyPlaybackBridge.this.mPlayerHelper.stop(innerContext);
                        PlayerStorage.clearTrackAndTimeToResume();
                        UiUtils.showErrorMessage(RhapsodyApplication.getInstance(), innerContext.getString(R.string.alert_play_error_msg));
                    }
                } else {
                    if (Logger.DEBUG) {
                        Logger.debug(TAG, "Slowbuffer runnable ran and we're still loading, time to show dialog.");
                    }
                    // While the track is still loading the check repeats every 50 s; for example,
                    // a track still loading after 120 s shows the dialog at 50 s and 100 s. A
                    // disabled alert or casting clears the handler queue instead.
                    if (AppSettings.isSlowBufferAlertEnabled() && !DependenciesManager.get().getPlayer().isCasting()) {
                        RhapsodyPlaybackBridge.this.showSlowBufferDialog(innerContext);
                        DependenciesManager.get().getHandler().postDelayed(this, 50000);
                    } else {
                        DependenciesManager.get().getHandler().removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    }
}
