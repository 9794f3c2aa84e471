/*
 * Application object that prepares the process before any screen runs and gives other code static
 * access to itself and to shared helpers. In onCreate the startup order matters: configuration,
 * the dependency container, logging and the session store come first, then SSL, networking and
 * storage, then receivers, settings, reporters, the session manager and the proxy server, and then
 * playback-session wiring that uses several of these. One non-exported receiver turns the app's
 * own action broadcasts into activity launches, either from the active activity or, with no
 * activity open, from the application context in a new task. The first MAIN intent seen by the
 * splash screen is kept as the launch intent that later brings the app back to the front.
 */
package com.zentevio;

import config.AppConfig;
import config.AppConfigLoader;

import startup.ErrorHandler;
import startup.StartupFlags;
import startup.StartupTask;
import startup.UserAgent;

import images.GlideCache;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.torraria.player.player_v2.service.PlaybackService;
import com.torraria.service.network.ClientHeaders;
import com.torraria.service.network.NetworkManager;
import com.torraria.service.network.TlsSocketFactory;
import com.zentevio.activity.helpers.RunActionsHelper;
import com.zentevio.activity.BaseActivity;
import com.zentevio.download.ui.RecentDownloadsActivity;
import com.zentevio.downloads.ConnectivityCallback;
import com.zentevio.downloads.cleanup.ExpiredDownloadsCleanupWorker;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.offline.security.OfflineSecurity;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.session.PlaybackSessionRepository;
import com.zentevio.player.session.PlaybackSessionValidator;
import com.zentevio.player.session.SessionHttpErrorMapper;
import com.zentevio.reporting.amplitude.AmplitudeHelper;
import com.zentevio.reporting.appsflyer.AppsFlyerCustomEventType;
import com.zentevio.reporting.reporters.LogcatEventReporter;
import com.zentevio.util.AppVersionUtils;
import com.zentevio.util.StringResources;
import com.zentevio.util.DeviceUtils;
import com.zentevio.util.PlaybackUtils;
import com.zentevio.util.StorageUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.AppSettings;
import com.zentevio.util.PlanOption;

import analytics.AnalyticsTracker;

import appcontext.ContextHolder;

import applog.LogSetup;

import cleanup.FileCleaner;

import com.zentevio.fragment.dialog.AlertDialogFragment;
import com.zentevio.fragment.dialog.DateTimeWarningDialogFragment;

import com.zentevio.widget.WidgetManager;

import com.zentevio.util.dependencies.AppDependencies;

import hooks.StartupHooks;

import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import crash.CrashReporter;

import launchevents.FirstLaunchEvent;

import com.zentevio.util.Logger;

import logsinks.LogSink;

import migration.StartupMigration;

import navigation.PlayerNavigator;

import network.NetworkFailureFlags;

import notifier.AppNotifier;

import playbacktracking.PlaybackTracker;

import reportconfig.ReportingKeys;

import reporters.FileEventReporter;

import services.ServiceProvider;

import session.UserSessionListener;
import session.UserSessionManager;

import status.StatusTracker;

import com.zentevio.reporting.EventReporter;

import equalizer.EqualizerController;

/**
 * This is the Rhapsody android application object.
 *
 */
public class RhapsodyApplication extends MultiDexApplication implements UserAgent, androidx.work.Configuration.Provider {

    private static final String logTag = Logger.tag();
    /**
     * Registered in onCreate with the filter from createActionFilter, and unregistered and nulled
     * in onTerminate.
     */
    private static BroadcastReceiver actionReceiver = null;
    /**
     * Set by the constructor and again by attachInstance; every static accessor that needs a
     * Context or instance fields reads it, so those accessors need this set first.
     */
    private static RhapsodyApplication instance = null;
    /**
     * Created on the first getAppUtils call and kept for the rest of the process.
     */
    private static AppVersionUtils appUtils = null;

    /**
     * Null until initEnvironment runs; onCreate calls it first because the playback config and the
     * debug flag are read from it a few lines later.
     */
    private static AppConfig environment;
    /**
     * Created in onCreate; getSessionStore, getErrorReporter and getCrashReporter all return this
     * same object.
     */
    private static CrashReporter sessionStore;
    private static boolean launchFlag = false;
    private AppDependencies dependencies;
    private WidgetManager widgetManager;
    /**
     * Holds the first MAIN intent passed to captureLaunchIntent; null means getLaunchIntent builds
     * a fresh intent for the splash screen.
     */
    private Intent launchIntent;
    /**
     * Recorded in onCreate and compared by runOnMainThread; until then it is null, so every
     * runnable is posted.
     */
    private Thread mainThread;
    private StatusTracker statusTracker;
    private UserSessionManager sessionManager;
    /**
     * Started near the end of onCreate and shut down in onTerminate.
     */
    private com.zentevio.httpproxyservice.ProxyServer proxyServer;

    public RhapsodyApplication() {
        super();
        // Assigning here lets getInstance work even before onCreate has run.
        instance = this;
    }

    /**
     * Run the given action in the topmost activity.
     */
    public static void runInTopmostActivity(RunActionsHelper.RunAction stateChange) {
        // Locks on the class so the null check and the send see the same instance. The action
        // travels as a Serializable extra to the receiver from createActionReceiver, which hands
        // it to RunActionsHelper.runOrDeferAction.
        synchronized (RhapsodyApplication.class) {
            if (instance != null) { // instance could get cleared between calls.
                Intent intent = new Intent("com.prirara.RUN_IN_TOPMOST_ACTIVITY");
                intent.putExtra("INTENT_EXTRA_ACTION", stateChange);
                instance.sendBroadcast(withPackage(intent));
            }
        }
    }

    public static void setLaunchFlag(boolean flag) {
        launchFlag = flag;
    }

    /**
     * Set up the default ssl socket factory.
     */
    private void configureSsl() {
        // The custom socket factory is installed only when DeviceUtils reports no native TLS; if
        // it fails to build, the trace is printed and the platform default stays in place.
        if (!DeviceUtils.hasNativeTls()) {
            try {
                SSLSocketFactory sslFactory = new TlsSocketFactory();
                HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the date and time warning on the active activity; when no activity is active, nothing
     * is shown.
     */
    public static void showDialog() {
        AlertDialogFragment dialogFragment = new DateTimeWarningDialogFragment();

        String dlgTag = StringResources.get(1005);
        FragmentActivity activity = BaseActivity.getActiveActivity();
        if (activity != null) {
            dialogFragment.show(activity.getFragmentManager(), dlgTag);
        }
    }

    /**
     * UserSignInListener passes null here so the next getLaunchIntent call builds a fresh splash
     * intent instead of reusing the captured one.
     */
    static void setLaunchIntent(RhapsodyApplication application,
                                Intent intent) {
        application.launchIntent = intent;
    }

    /**
     * Changes the given intent in place and returns it, so a broadcast reaches only this package.
     * It reads the package name through getAppContext, so instance must already be set.
     */
    public static Intent withPackage(Intent intent) {
        intent.setPackage(getAppContext().getPackageName());
        return intent;
    }

    /**
     * Runs only while the playback tracker is enabled and changes only the account state 1052,
     * which becomes 1053; every other value is left as it is.
     */
    private void migrateSettings() {
        if (PlaybackTracker.isEnabled(this)) {
            int minor = AppSettings.getAccountState();
            if (minor == 1052) {
                AppSettings.setAccountState(1053);
            }
        }
    }

    private void refreshAccountState() {
        DependenciesManager.get().getAccountManager().refresh();
    }

    private void initErrorReporting() {
        AppNotifier notifier = AppNotifier.getInstance();
        // The prefix is read from a string resource, so this must run after the base context is
        // attached.
        notifier.setErrorHandler(new ErrorHandler());
        notifier.setPrefix(getString(2132018199));
    }

    /**
     * Handled by the receiver's matching case, which cancels the downloads-removed notification
     * and opens the app.
     */
    public static Intent clearDownloadsNotificationIntent() {
        return withPackage(new Intent("com.prirara.ACTIVATE_APP_CLEAR_DOWNLOADSREMOVED_NOTIFICATION"));
    }

    public static Intent activateAppIntent() {
        return withPackage(new Intent("com.prirara.ACTIVATE_APP"));
    }

    public static Context getAppContext() {
        return getInstance();
    }

    public static AppConfig getEnvironment() {
        return environment;
    }

    public static RhapsodyApplication getInstance() {
        return instance;
    }

    /** The upsell of a play that the member's plan refused. */
    public void showPlaybackValidationFailedUpsell() {
        com.zentevio.upsell.ui.UpsellActivity.launch(this, com.zentevio.upsell.UpsellReason.PLAYBACK);
    }


    /**
     * Each case below matches one action from createActionFilter; an action added to the filter
     * needs a case here, and the reverse is also true.
     */
    private BroadcastReceiver createActionReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Intent nextIntent;
                switch (action) {
                    // The action arrives as an extra from runInTopmostActivity and is cast back to
                    // RunAction.
                    case "com.prirara.RUN_IN_TOPMOST_ACTIVITY":
                        //Actually run the action on the context
                        RunActionsHelper.runOrDeferAction(
                                (RunActionsHelper.RunAction) intent.getSerializableExtra(
                                        "INTENT_EXTRA_ACTION"));
                        break;
                    case "com.prirara.SHOW_NOWPLAYING":
                        Context activeActivity = BaseActivity.getActiveActivity();
                        // When offline and the current play context is not offline radio, the user
                        // is sent to My Music with a flag asking it to forward to the player;
                        // otherwise the player activity comes straight from PlayerNavigator.
                        if (DependenciesManager.get().getOfflineStatusManager().isOffline() &&
                                DependenciesManager.get().getPlayer().getPlayContext().getType() !=
                                        PlayContext.Type.OFFLINE_RADIO_TRACKS) {
                            nextIntent = new Intent(context, MyMusicActivity.class);
                            nextIntent.putExtra("com.prirara.FORWARD_TO_PLAYER_ACTIVITY",
                                    true);
                        } else {
                            nextIntent = new Intent(getApplicationContext(),
                                    PlayerNavigator.getPlayerActivityClass());
                        }
                        // With an activity open, the intent is started from that activity and so
                        // joins its task.
                        if (activeActivity != null) { //some activity is already running
                            activeActivity.startActivity(nextIntent);
                        } else { //we go through splashpage first
                            // With no activity open, the start comes from the application context,
                            // which Android allows only with FLAG_ACTIVITY_NEW_TASK. The launcher
                            // extra is added to whichever of the two intents was picked above.
                            nextIntent.putExtra("rhapLauncher",
                                    "rhapsody.activity.NowPlayingActivity");
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nextIntent);
                        }
                        break;
                    case "com.prirara.ACTIVATE_APP_CLEAR_DOWNLOADSREMOVED_NOTIFICATION":
                        nextIntent = getLaunchIntent();
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NotificationManager nm =
                                (NotificationManager) getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                        // Notification id 604 is the one onCreate posts; removing the setting
                        // keeps the next onCreate from posting it again.
                        nm.cancel(604);
                        AppSettings.remove("com.prirara.SETTING_BOOLEAN_SHOW_DOWNLOADSREMOVED_NOTIFICATION");
                        startActivity(nextIntent);
                        break;
                    case "com.prirara.ACTIVATE_APP": // go to app
                        // The stored launch intent itself is returned, so the NEW_TASK flag added
                        // here stays on it for later callers.
                        nextIntent = getLaunchIntent();
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(nextIntent);
                        break;
                    case "com.prirara.SHOW_RECENT_DOWNLOADS":
                        Context activity = BaseActivity.getActiveActivity();
                        // The same split as the now-playing case: open the downloads screen over
                        // the active activity, or otherwise start the splash screen in a new task
                        // with a launcher extra naming the downloads screen.
                        if (activity != null) {
                            Intent downloadsIntent = new Intent(activity, RecentDownloadsActivity.class);
                            activity.startActivity(downloadsIntent);
                        } else {
                            // we go through splashpage first
                            nextIntent = new Intent(getApplicationContext(),
                                    SplashScreen.class);
                            nextIntent.putExtra("rhapLauncher",
                                    "rhapsody.activity.MyDownloadsActivity");
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(nextIntent);
                        }
                        break;
                }
            }
        };
    }

    public static CrashReporter getSessionStore() {
        return sessionStore;
    }

    /** The session's error record, under the names that the reporting callers use. */
    public static CrashReporter getErrorReporter() {
        return getSessionStore();
    }

    public static CrashReporter getCrashReporter() {
        return getSessionStore();
    }

    /**
     * The five actions here are exactly the five cases that the receiver's switch handles.
     */
    private IntentFilter createActionFilter() {
        IntentFilter result = new IntentFilter();
        result.addAction("com.prirara.RUN_IN_TOPMOST_ACTIVITY");
        result.addAction("com.prirara.SHOW_NOWPLAYING");
        result.addAction("com.prirara.ACTIVATE_APP");
        result.addAction("com.prirara.ACTIVATE_APP_CLEAR_DOWNLOADSREMOVED_NOTIFICATION");
        result.addAction("com.prirara.SHOW_RECENT_DOWNLOADS");
        return result;
    }

    /**
     * Null until onCreate reaches the WidgetManager construction, which comes late in startup.
     */
    public static WidgetManager getWidgetManager() {
        // Reads through getInstance, so it needs instance set; the manager itself is null until
        // onCreate constructs it.
        return getInstance().widgetManager;
    }

    public static Intent showNowPlayingIntent() {
        return withPackage(new Intent("com.prirara.SHOW_NOWPLAYING"));
    }

    public static AppVersionUtils getAppUtils() {
        if (appUtils == null) {
            // Built from the application context, so the first call needs instance set; later
            // calls return the cached object.
            appUtils = new AppVersionUtils(getAppContext());
        }
        return appUtils;
    }

    public static void initEnvironment(Context context) {
        // Replaces any earlier configuration on each call; AppConfigLoader.load is also called
        // again separately in onCreate for the attribution key.
        environment = AppConfigLoader.load(context);
    }

    /**
     * Needs the session store, NetworkManager's API client and sessionManager to exist, so
     * onCreate calls it only after all three are set up. The repository follows sign-in and
     * sign-out through sessionManager, and the validator checks each play through its player
     * listener, using the repository and the login state.
     */
    private void setupPlaybackSessions() {
        CrashReporter store = getSessionStore();
        PlaybackSessionRepository repository = new PlaybackSessionRepository(
                NetworkManager.getInstance().getApiClient(), store, new SessionHttpErrorMapper(), getDevice().getDeviceId()
        );

        sessionManager.addListener(repository);

        PlaybackSessionValidator validator = new PlaybackSessionValidator(
                this, dependencies.getPlayer(), repository, dependencies.getOfflineStatusManager(), store,
                dependencies.getLoginManager(), dependencies.getPlaybackReporter()
        );

        dependencies.getPlayer().addListener(validator);
        // the playback service's states and its clients' requests (media buttons, the car's session)
        new com.zentevio.player.PlayerStatusListener(this).register(
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this));
    }

    public static boolean isLaunchFlag() {
        return launchFlag;
    }

    /**
     * The splash screen calls this when getInstance is null. A RhapsodyApplication becomes the
     * instance and has onCreate run by hand; any exception from that startup returns false, and
     * any other Application type returns false without doing anything.
     */
    public static boolean attachInstance(Application application) {
        if (application instanceof RhapsodyApplication) {
            instance = (RhapsodyApplication) application;
            try {
                instance.onCreate();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    public final void runOnMainThread(Runnable action) {
        // On the thread recorded in onCreate the action runs inline; from any other thread, or
        // before onCreate has recorded one, it is posted to the main-thread executor.
        if (Thread.currentThread() != mainThread) {
            DependenciesManager.get().getMainThreadExecutor().post(action);
        } else {
            action.run();
        }
    }

    public final void postDelayed(Runnable action, long delayMillis) {
        DependenciesManager.get().getMainThreadExecutor().postDelayed(action, delayMillis);
    }

    /**
     * Synchronized so intents reach the status tracker one at a time; statusTracker is null until
     * onCreate assigns it.
     */
    public synchronized void dispatchIntent(Intent intent) {
        statusTracker.send(intent);
    }

    /**
     * TIP: when you add something here, think about the time when that field is needed
     * and initialize it only once, preferably at startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Only the first MAIN intent is kept: an intent with any other action, or a later MAIN intent
     * once one is stored, changes nothing. Categories, component and flags are copied into a new
     * intent; the copy clears the reset-task and launched-from-history flags so that reusing it
     * later does not behave like a relaunch from recents.
     */
    public void captureLaunchIntent(Intent intent) {
        String action = intent.getAction();
        Set<String> categories = intent.getCategories();
        ComponentName component = intent.getComponent();
        if (launchIntent == null && action != null &&
                action.equals(Intent.ACTION_MAIN)) {
            launchIntent = new Intent(Intent.ACTION_MAIN);
            if (categories != null) {
                for (String category : categories) {
                    launchIntent.addCategory(category);
                }
            }
            launchIntent.setComponent(component);
            int flags = intent.getFlags();
            flags = flags & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            flags = flags & ~Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
            launchIntent.setFlags(flags);
        }
    }

    @Override
    public void onCreate() {
        // Called before super.onCreate, so it comes before any other startup step.
        StartupFlags.begin();

        super.onCreate();

        // Must come first: the playback config, the debug flag and later steps read environment.
        initEnvironment(this);
        dependencies = DependenciesManager.get();
        ContextHolder.init(this);

        PlaybackService.playbackConfig = environment.getPlaybackConfig();

        Logger.init(this, dependencies.getLogConfig());

        // A new store on every onCreate run; SplashScreen and setupPlaybackSessions read it
        // afterwards.
        sessionStore = new CrashReporter();

        // The equalizer's debug mode follows the loaded environment, while PlanOption below
        // follows the manifest's debuggable flag, so the two can differ.
        boolean isDebug = !environment.isProduction();
        EqualizerController.init(this, isDebug);

        configureSsl();

        LogSetup.setSink(new LogSink());

        NetworkFailureFlags.init(this,
                ReportingKeys.getApiKey(this),
                ReportingKeys.getAppKey(this),
                ReportingKeys.getEnvironmentKey(this));

        // Turned off whatever the environment or the manifest flag says.
        NetworkFailureFlags.setDebug(false);

        NetworkFailureFlags.setEventProvider(new ServiceProvider(DependenciesManager.get().getBrazeTracker()));

        ClientHeaders.getInstance().setHeaderProvider(DependenciesManager.get().getClientHeaders());

        ServerEnvironment.loadFromConfigFile(this);

        NetworkManager.init(this, UserAgent.getUserAgent());

        boolean debug = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        initErrorReporting();
        PlanOption.setDebug(debug);

        // From here on, runOnMainThread runs actions inline when called on this thread.
        mainThread = Thread.currentThread();

        // A failure to resolve storage is swallowed, and cleaning and folder creation still run
        // after it.
        try {
            StorageUtils.resolveStorageLocation();
        } catch (final Exception e) {
            // storage setup failures are ignored here
        }
        FileCleaner.clean();
        StorageUtils.createFolders();

        OfflineSecurity security = OfflineSecurity.getInstance();
        security.init(getApplicationContext());

        PlaybackUtils.prepare();
        PlaybackUtils.init(this);

        // RECEIVER_NOT_EXPORTED accepts only broadcasts sent by this app, which is why the action
        // intents go through withPackage.
        registerReceiver(actionReceiver = createActionReceiver(), createActionFilter(), Context.RECEIVER_NOT_EXPORTED);

        statusTracker = StatusTracker.getInstance(this);

        // Relays the playback service's request to open the full-screen player as a
        // SHOW_NOWPLAYING broadcast, which the action receiver above then handles.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendBroadcast(
                        new Intent(showNowPlayingIntent()));
            }
        }, new IntentFilter("playbackServiceOpenFsp"), Context.RECEIVER_NOT_EXPORTED);

        AppSettings.load();
        EventReporter braze = dependencies.getBrazeTracker();
        braze.addReporter(new LogcatEventReporter());
        braze.addReporter(new FileEventReporter());

        // The check stops the monitor from being started twice, for example when attachInstance
        // runs onCreate again in the same process.
        if (!dependencies.getConnectivityMonitor().isStarted()) {
            dependencies.getConnectivityMonitor().start(this);
        }

        // Sign-in and sign-out events go to the listener that resets the app and to offline
        // security; setupPlaybackSessions later adds the session repository.
        sessionManager = new UserSessionManager(getApplicationContext());
        sessionManager.addListener(new UserSignInListener());
        sessionManager.addListener(security);

        refreshAccountState();

        dependencies.getLoginManager().saveV1EncryptUsername();

        AppSettings.getPassword();
        StartupMigration.run();

        // The default is written only when the key is missing, so a value the user chose is kept.
        if (!AppSettings.contains("/Settings/UseCachedTracks")) {
            AppSettings.putBoolean("/Settings/UseCachedTracks", true);
        }

        // show a notification on downloads removal
        if (AppSettings.getBoolean("com.prirara.SETTING_BOOLEAN_SHOW_DOWNLOADSREMOVED_NOTIFICATION")) {
            String title = getString(2132018143);
            String message = getString(2132018142);
            NotificationManager nm =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent contentIntent =
                    PendingIntent.getBroadcast(this, 0, clearDownloadsNotificationIntent(),
                            PendingIntent.FLAG_IMMUTABLE);
            // Notification channels exist from Android O on; older versions ignore the channel id
            // passed to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel("downloads_removed", title,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "downloads_removed").setContentIntent(contentIntent)
                    .setSmallIcon(android.R.drawable.stat_notify_error)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message);
            Notification notification = builder.build();
            // Set on the built notification so a swipe cannot dismiss it; auto-cancel still
            // removes it when it is tapped.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            nm.notify(604,
                    notification);
        }

        // Set default auto-download (for first time users only)
        if (!AppSettings.contains("/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_FAVORITES")) {
            AppSettings.putBoolean("/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_FAVORITES", true);
        }

        AmplitudeHelper.init(this);

        StartupHooks.INSTANCE.init(this);

        dependencies.getRemoteConfig().fetch();

        dependencies.getAttributionManager().init(this, AppConfigLoader.load(this).getAttributionKey());

        // Runs the first-launch events, tracks the launch and then marks the app as launched.
        if (AppSettings.isFirstLaunch()) {
            onFirstLaunch();
            AnalyticsTracker.trackFirstLaunch(this);
            AppSettings.setHasLaunched(true);
        }

        dependencies.getAppsFlyerReporter().logEvent(AppsFlyerCustomEventType.EVENT_APP_OPEN.getEventName());

        new StartupTask().execute();

        GlideCache.init();

        // Built from the device info in the dependency container and shut down in onTerminate.
        proxyServer = new com.zentevio.httpproxyservice.ProxyServer(getDevice());
        proxyServer.start();

        setupPlaybackSessions();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new RhapsodyAppLifecycleObserver(dependencies));

        // Built late, so getWidgetManager returns null during any earlier startup step.
        widgetManager = new WidgetManager(this);

        migrateSettings();
        // Started after migrateSettings, so it sees the migrated account state.
        DependenciesManager.get().getSyncManager().start();

        dependencies.getProfileManager().refreshProfile();

        AppSettings.applyDefaults();
        dependencies.getLibraryManager().sync();

        ExpiredDownloadsCleanupWorker.Companion.scheduleDaily(this);

        // Asks for a network with internet over Wi-Fi or cellular. Any Throwable from the request
        // is logged so that startup still completes.
        NetworkRequest request = new NetworkRequest.Builder().addCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        try {
            ConnectivityManager cmgr = getSystemService(ConnectivityManager.class);
            cmgr.requestNetwork(request, new ConnectivityCallback());
        } catch (Throwable e) {
            Logger.error("Failed to request network", e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Logger.info("onLowMemory called");
    }

    @Override
    public void onTerminate() {
        Logger.info("onTerminate called");
        // Undoes the action receiver registration from onCreate before the monitor and the proxy
        // server are stopped.
        unregisterReceiver(actionReceiver);
        actionReceiver = null;
        DependenciesManager.get().getConnectivityMonitor().stop();
        proxyServer.shutdown();
        super.onTerminate();
    }

    public com.zentevio.device.DeviceInfo getDevice() {
        return DependenciesManager.get().getDevice();
    }

    /**
     * Returns the captured intent object itself, so flags added by callers stay on it. Without
     * one, an explicit MAIN/LAUNCHER intent for the splash screen is built on each call.
     */
    public Intent getLaunchIntent() {
        if (launchIntent != null) {
            return launchIntent;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(getApplicationContext(), SplashScreen.class));
        return intent;
    }

    /**
     * Protected so a subclass can change it; it tracks the first-launch event, logs it with the
     * attribution reporter and marks the first launch in settings.
     */
    protected void onFirstLaunch() {
        dependencies.getBrazeTracker()
                .track(new FirstLaunchEvent(getString(2132017241)));

        dependencies.getAppsFlyerReporter().logEvent(AppsFlyerCustomEventType.EVENT_FIRST_LAUNCH.getEventName());

        AppSettings.markFirstLaunch();
    }

    /**
     * Created when the class loads, so it exists before any instance or onCreate.
     */
    private static final com.zentevio.navigation.AppNavigator appNavigator = new com.zentevio.navigation.AppNavigator();

    /** The app's one navigator between its top-level sections (the bottom navigation's). */
    public static com.zentevio.navigation.AppNavigator getAppNavigator() {
        return appNavigator;
    }

    // Listen for user sign-out event. Reset the app when a user sign-out
    private class UserSignInListener implements UserSessionListener {

        /**
         * Sign-in needs no action here; sign-out either flags a restart when no activity is
         * active, or restarts at the launch screen in a new task.
         */
        @Override
        public void onUserSignIn() {

        }

        @Override
        public void onUserSignOut() {
            if (BaseActivity.getActiveActivity() == null) {
                // no activity running: flag the app for a restart
                AppSettings.setRestartRequired(true);
            } else {
                // Create a fresh stack of activities
                setLaunchIntent(RhapsodyApplication.this, null);
                Intent intent = getLaunchIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Volatile because it is written and read from different components without a lock.
     */
    private static volatile boolean alarmRinging;

    /** Set while an alarm rings (AlarmReceiver sets it, the activation screen clears it). */
    public static void setAlarmRinging(boolean ringing) {
        alarmRinging = ringing;
    }

    public static boolean isAlarmRinging() {
        return alarmRinging;
    }

    /** The networked speaker chosen to play on (none: the phone plays), and whether any is on the network. */
    public com.zentevio.player.allplay.AllPlay getAllPlay() {
        return DependenciesManager.get().getAllPlay();
    }

    /** Raises (or hides) one of the app's alerts over the screen in front; nothing without one. */
    public static void showAlert(com.zentevio.activity.dialogs.ActivityDialogs.AlertType type) {
        BaseActivity activity = BaseActivity.getCurrent();
        if (activity != null) {
            activity.runOnUiThread(() -> com.zentevio.activity.dialogs.ActivityDialogs.show(activity, type));
        }
    }

    private static com.zentevio.util.PlaybackLogger playbackLogger;

    /** Times the start of playback and logs playback errors (one logger for the app). */
    public static synchronized com.zentevio.util.PlaybackLogger getPlaybackLogger() {
        if (playbackLogger == null) {
            playbackLogger = new com.zentevio.util.PlaybackLogger();
        }
        return playbackLogger;
    }

    /** The playback as the older screens see it (the same one as DependenciesManager's). */
    public o.PlaybackManager getPlayer() {
        return DependenciesManager.get().getPlaybackManager();
    }

    /**
     * Another name for getPlayer; both return the dependency container's playback manager.
     */
    public o.PlaybackManager getPlaybackManager() {
        return getPlayer();
    }

    /** The broadcast that brings the app to the front: the player (showNowPlaying) or the app as it was. */
    public static String getActionName(boolean showNowPlaying) {
        // Either name matches a case in the action receiver, so a broadcast with it is handled.
        return showNowPlaying ? "com.prirara.SHOW_NOWPLAYING" : "com.prirara.ACTIVATE_APP";
    }

    /** WorkManager starts on demand with this (the daily expired-downloads cleanup, the downloads' upkeep). */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // A default configuration; WorkManager reads it through Configuration.Provider when it
        // first starts.
        return new androidx.work.Configuration.Builder().build();
    }
}
