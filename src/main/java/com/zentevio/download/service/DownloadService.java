/*
 * Runs the offline download queue as a foreground service that acts on command intents. Static
 * helpers such as startDownload or pauseDownload build an ACTION_COMMAND intent that carries a
 * DownloadCommand code, and onStartCommand sends it to the matching private method. Once started,
 * downloads move forward through a repeating chain: subscribeToStatus subscribes to the
 * controller's downloadNext, and onStatusUpdate then resubscribes while items are pending, pauses
 * under a wifi-only or blocked restriction, or finishes when the queue is empty. The state field
 * decides which callbacks act. The cancel, remove, location-change and error-abort paths all end
 * in stopService.
 */
package com.zentevio.download.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleService;

import com.zentevio.RhapsodyApplication;
import com.zentevio.download.error.PauseDownloadException;
import com.zentevio.download.error.ShowWifiOnlyDialogException;
import com.zentevio.napi.defender.MultipleRequestsException;
import com.zentevio.reactive.RxSubscriber;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import offline.DownloadController;

import com.squareup.otto.Subscribe;

import jp.n_2;
import jp.r_2;

import tracks.DownloadedTrack;

import util.AppPreferences;
import util.ServiceUtils;

import rxutil.RxUtils;

public class DownloadService extends LifecycleService {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Every command intent uses this one action, with the command sent as an int in EXTRA_COMMAND;
     * onStartCommand ignores intents that have any other action.
     */
    private static final String ACTION_COMMAND = "ACTION_COMMAND";
    private static final String EXTRA_COMMAND = "EXTRA_COMMAND";
    private static final String EXTRA_DOWNLOAD_LOCATION = "EXTRA_DOWNLOAD_LOCATION";
    private final com.zentevio.download.service.DownloadNotifications notifications = new com.zentevio.download.service.DownloadNotifications();
    private final RxSubscriber subscriber = new RxSubscriber();
    /**
     * Starts as FINISHED. It becomes STARTED in startDownloads, PAUSED in pauseDownloads and
     * CANCELED in cancelDownloads, then returns to FINISHED on finish or stopService.
     */
    private DownloadState state = DownloadState.FINISHED;
    /**
     * The current downloadNext subscription, replaced on every subscribeToStatus call. It is
     * disposed before pausing, cancelling or removing, so a stale status callback cannot continue
     * the chain.
     */
    private kp.c_2 statusSubscription;
    /**
     * Kept apart from statusSubscription, so pauses do not dispose it.
     */
    private kp.c_2 downloadListSubscription;

    private static Intent createCommandIntent(final Context context, final DownloadCommand downloadCommand) {
        final Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_COMMAND);
        intent.putExtra(EXTRA_COMMAND, downloadCommand.code);
        return intent;
    }

    public static void cancelDownload(final Context context) {
        logging.Logger.debug(TAG, "cancelDownload");
        sendCommand(context, createCommandIntent(context, DownloadCommand.CANCEL));
    }

    public static void changeDownloadLocation(final Context context, final String downloadLocation) {
        logging.Logger.debug(TAG, "changeDownloadLocation");
        final Intent intent = createCommandIntent(context, DownloadCommand.CHANGE_LOCATION);
        intent.putExtra(EXTRA_DOWNLOAD_LOCATION, downloadLocation);
        sendCommand(context, intent);
    }

    /**
     * The request code comes from common.RequestCodes.next(). Every command intent shares the same
     * component and action and differs only in its extras, so distinct request codes stop the
     * platform from treating two command PendingIntents as the same one.
     */
    public static PendingIntent getCommandPendingIntent(final Context context, final DownloadCommand downloadCommand) {
        final Intent intent = createCommandIntent(context, downloadCommand);
        return PendingIntent.getService(context, common.RequestCodes.next(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void pauseDownload(final Context context) {
        logging.Logger.debug(TAG, "pauseDownload");
        sendCommand(context, createCommandIntent(context, DownloadCommand.PAUSE));
    }

    public static void removeAllDownloads(final Context context) {
        logging.Logger.debug(TAG, "removeAllDownloads");
        sendCommand(context, createCommandIntent(context, DownloadCommand.REMOVE_ALL));
    }

    public static void retryAllDownloads(final Context context) {
        logging.Logger.debug(TAG, "retryAllDownloads");
        sendCommand(context, createCommandIntent(context, DownloadCommand.RETRY));
    }

    public static void startDownload(final Context context) {
        logging.Logger.debug(TAG, "startDownload");
        sendCommand(context, createCommandIntent(context, DownloadCommand.START));
    }

    /**
     * Discards the throwable and builds its result from a new empty QueuedTrack list;
     * downloadsObservable passes this method to g0.
     */
    private static r_2 emptyDownloadList(final Throwable ignored) {
        return n_2.Z(new ArrayList<tracks.QueuedTrack>());
    }

    private static void sendCommand(final Context context, final Intent intent) {
        ServiceUtils.startService(context, intent);
    }

    /**
     * Chooses the paused-state notification by priority: a wifi-only restriction beats a blocked
     * controller, and the plain paused notification is used otherwise. All three show the current
     * download and pending counts.
     */
    private Notification createNotification() {
        final int downloadCount = getDownloadCount();
        final int pendingCount = getPendingCount();

        if (isWifiOnlyRestricted()) {
            return notifications.createWifiOnlyNotification(this, downloadCount, pendingCount);
        } else if (getDownloadController().isBlocked()) {
            return notifications.createBlockedNotification(this, downloadCount, pendingCount);
        }

        return notifications.createPausedNotification(this, downloadCount, pendingCount);
    }

    private n_2<List<tracks.QueuedTrack>> downloadsObservable() {
        return getDownloadController().observeDownloads().g0(DownloadService::emptyDownloadList);
    }

    private void disposeDownloadListSubscription() {
        RxUtils.dispose(this.downloadListSubscription);
    }

    private void disposeStatusSubscription() {
        RxUtils.dispose(this.statusSubscription);
    }

    private void dismissNotification() {
        stopForeground(true);
    }

    private int getDownloadCount() {
        return getDownloadController().getDownloadCount();
    }

    private DownloadController getDownloadController() {
        return DependenciesManager.get().getDownloadManager().getController();
    }

    private int getPendingCount() {
        return getDownloadController().getPendingCount();
    }

    private boolean isWifiOnlyRestricted() {
        return DependenciesManager.get().getDownloadSettings().isWifiOnlyRestricted();
    }

    /**
     * True when wifi-only is restricting or the controller is blocked. startDownloads, handleError
     * and onStatusUpdate all pause downloads when this is true.
     */
    private boolean shouldRunInForeground() {
        return isWifiOnlyRestricted() || getDownloadController().isBlocked();
    }

    private void refreshNotification() {
        startForegroundWith(createNotification());
    }

    /**
     * Posts the finished notification with the completed count. When the count is 0, the service
     * leaves foreground, removes the notification only if nothing is pending, and tells the
     * controller it stopped. With 3 completed, for example, the finished notification stays up.
     */
    private void refreshForegroundState() {
        final int completedCount = getDownloadController().getCompletedCount();
        startForegroundWith(notifications.createFinishedNotification(this, completedCount));

        if (completedCount == 0) {
            logging.Logger.debug(TAG, "Download finished - stop foreground service");
            stopForeground(getPendingCount() == 0);
            getDownloadController().onServiceStopped();
        }
    }

    private void showProgressNotification() {
        startForegroundWith(notifications.createProgressNotification(this, getDownloadCount(), getPendingCount()));
    }

    private void showIdleNotification() {
        startForegroundWith(notifications.createProgressNotification(this, 0, 0));
    }

    /**
     * The list subscription is set up on every call. A repeated START or RETRY while STARTED does
     * not open a second downloadNext chain; it only pauses if a restriction now applies. From any
     * other state, the method posts the progress notification, begins the chain and sets STARTED.
     */
    private void startDownloads() {
        subscribeToDownloads();

        if (this.state == DownloadState.STARTED) {
            if (shouldRunInForeground()) {
                pauseDownloads();
            }
            return;
        }

        logging.Logger.debug(TAG, "Download started!");
        showProgressNotification();
        subscribeToStatus();
        this.state = DownloadState.STARTED;
    }

    /**
     * Both subscriptions are disposed before cancel, so no list or status callback runs during it.
     * The service stops on either success or failure. CANCELED is set at once, without waiting for
     * cancel to finish.
     */
    private void cancelDownloads() {
        disposeDownloadListSubscription();
        disposeStatusSubscription();
        this.subscriber.subscribe(getDownloadController().cancel(),
                result -> onCancelComplete(result),
                error -> onCancelFailed(error));
        this.state = DownloadState.CANCELED;
    }

    /**
     * Only the status chain is disposed here. stopService runs from the removeAll success
     * callback, and no error callback is passed.
     */
    private void clearAllDownloads() {
        logging.Logger.debug(TAG, "Removing all downloads...");
        disposeStatusSubscription();
        subscriber.subscribeOnSuccess(getDownloadController().removeAll(),
                result -> onRemoveComplete(result));
    }

    /**
     * The new location is saved only after removeAll reports success, so existing downloads are
     * cleared before the location changes.
     */
    private void clearAndChangeLocation(final String downloadLocation) {
        logging.Logger.debug(TAG, "(Change download location) Removing all downloads...");
        disposeStatusSubscription();
        subscriber.subscribeOnSuccess(getDownloadController().removeAll(),
                result -> applyDownloadLocation(downloadLocation, result));
    }

    /**
     * Disposing the status chain first stops onStatusUpdate from resubscribing after the pause.
     * The service stays in foreground while refreshNotification swaps in the wifi-only, blocked or
     * paused notification.
     */
    private void pauseDownloads() {
        logging.Logger.debug(TAG, "Pause download");
        disposeStatusSubscription();
        subscriber.execute(getDownloadController().pause());
        state = DownloadState.PAUSED;
        refreshNotification();
    }

    /**
     * A new list subscription is made only when none exists or the previous one was disposed, so
     * repeated starts do not stack subscriptions.
     */
    private void subscribeToDownloads() {
        if (this.downloadListSubscription == null || this.downloadListSubscription.isDisposed()) {
            this.downloadListSubscription = this.subscriber.observe(downloadsObservable(),
                    downloads -> onItemsChanged(downloads));
        }
    }

    /**
     * Handles errors that do not pause the queue: abort runs, and the service stops whether abort
     * succeeds or fails.
     */
    private void subscribeToErrors() {
        subscriber.subscribe(getDownloadController().abort(),
                result -> onFinishComplete(result),
                error -> onFinishFailed(error));
    }

    /**
     * Subscribes for one downloadNext result. onStatusUpdate calls back here to continue, which
     * gives one subscription per step.
     */
    private void subscribeToStatus() {
        this.statusSubscription = this.subscriber.subscribe(getDownloadController().downloadNext(),
                list -> onStatusUpdate(list),
                error -> handleError(error));
    }

    private void applyDownloadLocation(final String location, final Boolean result) throws Throwable {
        AppPreferences.setDownloadLocation(location);
        stopService();
    }

    private void onCancelComplete(final Boolean result) throws Throwable {
        stopService();
    }

    private void onCancelFailed(final Throwable error) throws Throwable {
        stopService();
    }

    private void onFinishComplete(final Boolean result) throws Throwable {
        stopService();
    }

    private void onFinishFailed(final Throwable error) throws Throwable {
        stopService();
    }

    private void onRemoveComplete(final Boolean result) throws Throwable {
        stopService();
    }

    /**
     * disposeAll ends any remaining callbacks first. refreshForegroundState then reads the
     * completed count before finish() is called on the controller.
     */
    private void onDownloadFinished() {
        logging.Logger.debug(TAG, "Download finished");
        this.subscriber.disposeAll();
        refreshForegroundState();
        getDownloadController().finish();
        this.state = DownloadState.FINISHED;
    }

    /**
     * The checks are ordered. A ShowWifiOnlyDialogException shows the dialog, then pauses because
     * it is a PauseDownloadException. Any pause error or active restriction pauses. A
     * MultipleRequestsException is reported wrapped and also pauses. Any other error goes to
     * subscribeToErrors, which aborts and stops the service. For example, NoWiFiDownloadException
     * ends in PAUSED with a refreshed notification.
     */
    private void handleError(final Throwable error) {
        logging.Logger.error(TAG, error.getMessage(), error);

        if (error instanceof ShowWifiOnlyDialogException) {
            offline.DownloadDialogs.showWifiOnlyDialog();
        }

        if (error instanceof PauseDownloadException || shouldRunInForeground()) {
            pauseDownloads();
        } else if (error instanceof MultipleRequestsException) {
            logging.Logger.error(TAG, error.getMessage(), error);
            RhapsodyApplication.getErrorReporter()
                    .report(new Throwable("Multiple Requests - Download", error));
            pauseDownloads();
        } else {
            subscribeToErrors();
        }
    }

    /**
     * Runs after each downloadNext result. With items still pending, the method pauses under a
     * restriction or otherwise resubscribes for the next item; with none pending, the run
     * finishes.
     */
    private void onStatusUpdate(final List<DownloadedTrack> list) {
        if (getDownloadController().hasPendingDownloads()) {
            if (shouldRunInForeground()) {
                pauseDownloads();
            } else {
                subscribeToStatus();
            }
        } else {
            onDownloadFinished();
        }
    }

    /**
     * Refreshes only while STARTED, so list changes never overwrite the paused, finished or idle
     * notification.
     */
    private void onItemsChanged(final List<tracks.QueuedTrack> downloads) {
        if (this.state == DownloadState.STARTED) {
            showProgressNotification();
        }
    }

    /**
     * Every notification uses id 1, so each call replaces the same foreground notification.
     * Anything startForeground throws is reported and swallowed instead of reaching the caller.
     */
    private void startForegroundWith(final Notification notification) {
        try {
            startForeground(1, notification);
        } catch (final Throwable th) {
            RhapsodyApplication.getErrorReporter()
                    .report(th);
        }
    }

    private void stopForegroundService(final boolean removeNotification) {
        showIdleNotification();
        stopForeground(removeNotification);
    }

    /**
     * The idle notification is posted first and then removed together with foreground.
     */
    private void stopService() {
        logging.Logger.debug(TAG, "Stopping service");
        this.subscriber.disposeAll();
        stopForegroundService(true);
        this.state = DownloadState.FINISHED;
        getDownloadController().onServiceStopped();
        stopSelf();
    }

    /**
     * While STARTED, any queue change restarts the downloadNext chain from scratch.
     */
    @Subscribe
    public void on(final offline.QueueChangedEvent event) {
        // In PAUSED, CANCELED or FINISHED the event is ignored, so editing the queue never resumes
        // a paused run.
        if (this.state != DownloadState.STARTED) {
            return;
        }
        disposeStatusSubscription();
        subscribeToStatus();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logging.Logger.debug(TAG, "Service created");
        // The service enters foreground with the idle notification before any command is handled.
        showIdleNotification();
        getLifecycle().a(this.subscriber);
        // Registering on the event bus lets QueueChangedEvent reach on(); onDestroy undoes this.
        DependenciesManager.get().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        logging.Logger.debug(TAG, "Service destroyed");
        disposeDownloadListSubscription();
        DependenciesManager.get().getEventBus().unregister(this);
        super.onDestroy();
        notifications.release();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Intents that are not commands return super's result, for example a null intent on a
        // sticky restart. Every command intent returns START_STICKY, including an UNKNOWN code
        // that matches no case.
        final int result = super.onStartCommand(intent, flags, startId);

        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_COMMAND)) {
            final int commandCode = intent.getIntExtra(EXTRA_COMMAND, DownloadCommand.UNKNOWN.code);
            final DownloadCommand downloadCommand = DownloadCommand.fromCode(commandCode);
            switch (downloadCommand) {
                case START:
                    startDownloads();
                    break;
                case PAUSE:
                    pauseDownloads();
                    break;
                case CANCEL:
                    cancelDownloads();
                    break;
                case REMOVE_ALL:
                    clearAllDownloads();
                    break;
                case CHANGE_LOCATION:
                    final String downloadLocation = intent.getStringExtra(EXTRA_DOWNLOAD_LOCATION);
                    clearAndChangeLocation(downloadLocation);
                    break;
                // Failed items are re-queued first, so the new chain sees them as pending.
                case RETRY:
                    getDownloadController().retryFailed();
                    startDownloads();
                    break;
                // Removes the notification and leaves foreground, without changing state or
                // subscriptions.
                case DISMISS:
                    dismissNotification();
                    break;
            }

            return START_STICKY;
        } else {
            return result;
        }
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        logging.Logger.debug(TAG, "App removed from recent apps");

        // Swiping the app away stops the service only when it is FINISHED with nothing pending;
        // any other state or any pending item keeps it alive.
        if (this.state == DownloadState.FINISHED && getPendingCount() == 0) {
            stopSelf();
        }
    }

    private enum DownloadState {
        STARTED, PAUSED, CANCELED, FINISHED
    }

    /**
     * The code is what travels in EXTRA_COMMAND, so each value needs its own code. fromCode scans
     * values(): 5 gives CHANGE_LOCATION, and an unmatched code such as 9 gives UNKNOWN.
     */
    public enum DownloadCommand {

        UNKNOWN(0),
        START(1),
        PAUSE(2),
        CANCEL(3),
        REMOVE_ALL(4),
        CHANGE_LOCATION(5),
        RETRY(6),
        DISMISS(7);

        public final int code;

        DownloadCommand(final int code) {
            this.code = code;
        }

        private static DownloadCommand fromCode(final int code) {
            for (final DownloadCommand command : DownloadCommand.values()) {
                if (command.code == code) {
                    return command;
                }
            }
            return UNKNOWN;
        }

    }

}
