/*
 * Counts playback time from a start point and checks it each minute on the app scheduler, warning
 * and then stopping the player once the configured thresholds pass. startTimer, resetTimer and
 * stopTimer change the shared static start time and flags, then post work that schedules
 * timerChecker. Each pass compares elapsed time with the current settings and reschedules itself
 * unless it stopped playback or the timer is switched off. Warnings and the stop notice go out as
 * app alerts, or as a status notification when no activity is in front. A one-second loop re-shows
 * the warning alert while the warning state holds, and being on Wi-Fi restarts the count.
 */
package com.zentevio.player;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.dialogs.ActivityDialogs;
import com.zentevio.activity.BaseActivity;
import com.zentevio.util.Logger;
import com.zentevio.util.UiUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

public class MediaPlaybackTimer {

    /**
     * Both thresholds are in milliseconds measured from startTime. When useTimer is false, the
     * checker returns without rescheduling itself.
     */
    public static interface MediaPlaybackTimerSettings {
        public long getMediaStopTime();
        public long getFirstWarningTime();
        public boolean useTimer();
    }

    public static final String APP_STOP = "app is forcing stop, stopping timer";

    public static final int PLAYBACK_TIMEOUT_STATUS_ID = 605;

    private static final long ONE_MINUTE = 60 * 1000;

    /**
     * Static state shared by all methods and both runnables. startTime is a wall-clock value in
     * milliseconds and is 0 after stopTimer.
     */
    private static long startTime;
    private static boolean isTiming;
    private static boolean shouldShowWarning;
    private static boolean shouldShowStopped;

    /**
     * Runs on the scheduler one minute after start, reset or stop, then once a minute for as long
     * as elapsed time stays below the stop threshold.
     */
    private static Runnable timerChecker = new Runnable() {
        @Override
        public void run() {
            if (isTiming) {
                if (Logger.enabled) {
                    Logger.log("MediaPlaybackTimer: running timerChecker...");
                }
                final MediaPlaybackTimerSettings timeoutSettings = getCurrentTimerSettings();
                if (!timeoutSettings.useTimer()) {
                    return;
                }

                long timeWaited = getTimeElapsedMillis();
                boolean connectedToWifi = DependenciesManager.get().getNetworkStatus().isOnWifi();
                // Being on Wi-Fi restarts the countdown through resetTimer, which also hides the
                // timeout dialogs and posts a fresh check.
                if (connectedToWifi) {
                    resetTimer("on wifi");
                }
                // Stop is tested first, so once both thresholds are passed only the stop branch
                // runs. With the debug settings, 130000 ms elapsed exceeds 119999 and stops
                // playback, 70000 ms exceeds only 59999 and warns, and 30000 ms just waits another
                // minute.
                if (timeWaited > timeoutSettings.getMediaStopTime()) {
                    shouldShowWarning = false;
                    shouldShowStopped = true;
                    if (Logger.enabled) {
                        Logger.log("MediaPlaybackTimer: stopping media");
                    }

                    // There is no setupCallback here, so checks end after stopping until the timer
                    // is started or reset again.
                    showDialog(801);
                    DependenciesManager.get().getPlayerController().stop();
                } else if (timeWaited > timeoutSettings.getFirstWarningTime()) {
                    shouldShowWarning = true;
                    shouldShowStopped = false;
                    if (Logger.enabled) {
                        Logger.log("MediaPlaybackTimer: showing warning");
                    }

                    showDialog(802);
                    // Starts the one-second loop that re-shows the warning alert while
                    // shouldShowWarning stays true.
                    waitAndCallPlaybackTimeoutWarningDialogTimer();
                    setupCallback();
                } else {
                    shouldShowWarning = false;
                    shouldShowStopped = false;
                    if (Logger.enabled) {
                        Logger.log("MediaPlaybackTimer: not time yet... waiting...");
                    }
                    setupCallback();
                }
            } else {
                if (Logger.enabled) {
                    Logger.log("MediaPlaybackTimer: not running timerChecker... timer is not timing!");
                }
            }
        }
    };

    /**
     * Zero thresholds with useTimer false, so a checker pass using these settings ends at the
     * useTimer test.
     */
    public static MediaPlaybackTimerSettings NO_TIMER_SETTINGS = new MediaPlaybackTimerSettings() {

        @Override
        public long getMediaStopTime() {
            return 0;
        }

        @Override
        public long getFirstWarningTime() {
            return 0;
        }

        @Override
        public boolean useTimer() {
            return false;
        }
    };

    // WARNING!!! Change at your own peril!
    public static MediaPlaybackTimerSettings DEBUG_PLAYBACK_TIMER_SETTING = new MediaPlaybackTimerSettings() {

        @Override
        public long getMediaStopTime() {
            // This is 119999 ms, one millisecond short of two minutes, and the warning threshold
            // below is 59999 ms. These settings are chosen when the ShorterPlaybackTimeout setting
            // is on.
            return 2 * (ONE_MINUTE) - 1;
        }

        @Override
        public long getFirstWarningTime() {
            return ONE_MINUTE - 1;
        }

        @Override
        public boolean useTimer() {
            return true;
        }
    };

    /**
     * Id 801 requests the stopped alert and any other id requests the warning alert. With a
     * current activity, 801 also hides the timeout dialogs and the notification on the UI thread.
     * Without an activity, a notification is posted instead.
     */
    public static void showDialog(final int dialogId) {
        BaseActivity activity = BaseActivity.getCurrent();
        if (dialogId == 801) {
            RhapsodyApplication.showAlert(ActivityDialogs.AlertType.ShowDialogPlaybackTimeoutStoppedDialog);
        } else {
            RhapsodyApplication.showAlert(ActivityDialogs.AlertType.ShowDialogPlaybackTimeoutWarningDialog);
        }

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogId == 801) {
                        dismissAll(activity);
                    }
                }
            });
        } else {
            String title = null;
            String text = null;

            Context context = RhapsodyApplication.getInstance();
            String actionName = null;
            // Only 802 gets the warning text and the reset action. Every other id, 801 included,
            // gets the stopped text and the now-playing action.
            if (dialogId == 802) {
                title = context.getString(R.string.notification_playback_timeout_warning_title);
                text = context.getString(R.string.notification_playback_timeout_warning_text);
                actionName = "com.prirara.INTENT_RESET_PLAYBACK_TIMER";
            } else {
                title = context.getString(R.string.notification_playback_timeout_stopped_title);
                text = context.getString(R.string.notification_playback_timeout_stopped_text);
                actionName = "com.prirara.INTENT_SHOW_NOWPLAYING_FOR_PLAYBACK_TIMER";
            }
            Intent intent = new Intent(actionName);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            // Uses PLAYBACK_TIMEOUT_STATUS_ID, the same id that clearNotification cancels.
            UiUtils.showNotification(context.getApplicationContext(),
                    R.drawable.branded_notification_icon, title, text, pendingIntent,
                    8, PLAYBACK_TIMEOUT_STATUS_ID);

        }
    }

    // Called with null when the timer is reset or stopped; falls back to the current activity.
    protected static void dismissAll(final BaseActivity activity) {
        // With null, the current activity is looked up and passed back in. If there is none,
        // nothing is hidden and the notification stays.
        if (activity == null) {
            // If we have an activity context, then we can clear the warning
            // dialog as well:
            final BaseActivity maybeNull = BaseActivity.getCurrent();
            if (maybeNull != null) {
                dismissAll(maybeNull);
            }
            return;
        }
        // Any exception is swallowed. If the hide alert throws, the notification is not cleared.
        try {
            ActivityDialogs.show(activity, ActivityDialogs.AlertType.HidePlaybackTimeoutDialogs);

            clearNotification();
        } catch (Exception e) {
            // ignored
        }
    }

    protected static MediaPlaybackTimerSettings getCurrentTimerSettings() {
        // Thresholds are looked up on every call, so a change to the setting or the remote config
        // applies at the next check.
        if (AppSettings.getBoolean("/Settings/ShorterPlaybackTimeout")) {
            return DEBUG_PLAYBACK_TIMER_SETTING;
        } else {
            return DependenciesManager.get().getRemoteConfig().getPlaybackTimerSettings();
        }
    }
    
    public static void clearNotification() {
        NotificationManager nm = (NotificationManager)RhapsodyApplication.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(PLAYBACK_TIMEOUT_STATUS_ID);
    }

    /**
     * The posted work only schedules timerChecker a minute out, so isTiming and startTime are set
     * by then. No dialogs are dismissed on start.
     */
    public static synchronized void startTimer(String reason) {
        if (Logger.enabled) {
            Logger.log("MediaPlaybackTimer: starting timer: " + reason);
        }
        setupHandler(false);
        
        isTiming = true;
        startTime = System.currentTimeMillis();
    }

    /**
     * isTiming is left unchanged. Resetting a stopped timer therefore only hides dialogs and posts
     * a check that logs and ends.
     */
    public static synchronized void resetTimer(String reason) {
        if (Logger.enabled) {
            Logger.log("MediaPlaybackTimer: resetting timer: " + reason);
        }
        setupHandler(true);
        
        startTime = System.currentTimeMillis();
        shouldShowStopped = false;
        shouldShowWarning = false;

        RhapsodyApplication.showAlert(ActivityDialogs.AlertType.HidePlaybackTimeoutDialogs);
    }

    /**
     * The posted check still runs a minute later, but it finds isTiming false and does not
     * reschedule.
     */
    public static synchronized void stopTimer(String reason) {
        if (Logger.enabled) {
            Logger.log("MediaPlaybackTimer: stopping timer: " + reason);
        }
        setupHandler(true);
        
        isTiming = false;
        startTime = 0;
    }

    /**
     * Removing before posting keeps pending timerChecker runs from piling up when start, reset and
     * the checker itself all reschedule.
     */
    private static synchronized void setupCallback() {
        DependenciesManager.get().getScheduler().removeCallbacks(timerChecker);
        DependenciesManager.get().getScheduler().postDelayed(timerChecker, ONE_MINUTE);
    }

    private static long getTimeElapsedMillis() {
        return (System.currentTimeMillis() - startTime);
    }

    /**
     * Example with the debug settings: started at t and called at t+90000, this gives
     * t+119999−(t+90000) = 29999 ms. The result turns negative once the stop time has passed.
     */
    public static long getMillisUntilStop() {
        long stopTime = startTime + getCurrentTimerSettings().getMediaStopTime();
        return stopTime - System.currentTimeMillis();
    }

    /**
     * Re-requests the warning alert every second and queues itself again. It ends on its own once
     * timing stops or the state leaves the warning band.
     */
    static final Runnable playbackTimeoutWarningDialogTimer = new Runnable() {
        @Override
        public void run() {
            if (!isTiming || !shouldShowWarning) {
                return;
            }
            RhapsodyApplication.showAlert(ActivityDialogs.AlertType.ShowDialogPlaybackTimeoutWarningDialog);
            waitAndCallPlaybackTimeoutWarningDialogTimer();
        }
    };

    public static void waitAndCallPlaybackTimeoutWarningDialogTimer() {
        DependenciesManager.get().getScheduler().removeCallbacks(playbackTimeoutWarningDialogTimer);
        DependenciesManager.get().getScheduler().postDelayed(playbackTimeoutWarningDialogTimer, 1000L);
    }

    public static androidx.appcompat.app.AlertDialog.Builder updatePlaybackTimeoutWarningDialog(Activity activity,
            androidx.appcompat.app.AlertDialog.Builder builder) {

        String message = getPlaybackTimeoutWarningDialogMessage(activity);

        builder.setMessage(message);

        return builder;
    }

    /**
     * Example: 125400 ms left gives 125 s, then 2 minutes and 5 seconds, so "2:05" is appended
     * after the warning text.
     */
    public static String getPlaybackTimeoutWarningDialogMessage(Activity activity) {
        long lt_millisUntilStop = getMillisUntilStop();

        long lt_secondsLeft = lt_millisUntilStop / 1000;

        long lt_minutes = lt_secondsLeft / 60;

        long lt_seconds = lt_secondsLeft - (60 * lt_minutes);

        String lt_minutesString = "" + lt_minutes;

        String lt_secondsString = "";

        if (lt_seconds < 10) {
            lt_secondsString += "0";
        }

        lt_secondsString += lt_seconds;

        String message = activity.getString(R.string.dialog_playback_timeout_warning_text) + " "
                + lt_minutesString + ":" + lt_secondsString;

        return message;
    }

    public static boolean isTiming() {
        return isTiming;
    }
    
    /**
     * Work runs on the scheduler rather than the caller's thread. With dismissFlag set, it first
     * hides dialogs and the notification through dismissAll(null), then schedules the minute
     * check.
     */
    private static void setupHandler(final boolean dismissFlag) {
        DependenciesManager.get().getScheduler().post(new Runnable() {
            @Override
            public void run() {
                if (dismissFlag) {
                    dismissAll(null);
                }
                setupCallback();
            }
        });
    }

    /**
     * Set when the checker stops playback. It is cleared by resetTimer or by a later checker pass
     * that does not stop.
     */
    public static boolean shouldShowStoppedMessage() {
        return shouldShowStopped;
    }

    public static boolean shouldShowWarningMessage() {
        return shouldShowWarning;
    }

}
