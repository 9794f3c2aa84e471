package com.zentevio.util.dependencies;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.zentevio.entitlement.EntitlementManager;
import com.zentevio.forceappupdate.ForceAppUpdateConfig;
import com.zentevio.reporting.EventReporter;
import com.zentevio.service.branchio.BranchManager;
import com.zentevio.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import appcontext.ContextHolder;
import deeplinks.DeeplinkStore;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import offlinestatus.OfflineStatusManager;
import playbacktracking.PlaybackTracker;
import startup.StartupTracker;

/**
 * The app's shared objects. Each getter creates its object on the first call and returns the same
 * one afterwards; objects that need a context take the application's (ContextHolder).
 */
public class AppDependencies {

    private Handler handler;
    private ExecutorService executor;
    private CoroutineScope coroutineScope;
    private Bus eventBus;
    private EventReporter eventReporter;
    private OfflineStatusManager offlineStatusManager;
    private ForceAppUpdateConfig forceAppUpdateConfig;
    private PlaybackTracker playbackTracker;
    private DeeplinkStore deeplinkStore;
    private EntitlementManager entitlementManager;
    private StartupTracker startupTracker;
    private BranchManager branchManager;

    protected AppDependencies() {
    }

    protected Context getContext() {
        return ContextHolder.get();
    }

    /** The application's context. */
    public Context getApplicationContext() {
        return ContextHolder.get();
    }

    /** A handler on the main thread. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public Handler getMainThreadExecutor() {
        return getHandler();
    }

    public Handler getScheduler() {
        return getHandler();
    }

    /** One background thread pool for work that mustn't block the main thread. */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /** A scope for background coroutines that lives as long as the app; one failure cancels no other. */
    public synchronized CoroutineScope getCoroutineScope() {
        if (coroutineScope == null) {
            coroutineScope = CoroutineScopeKt.CoroutineScope(
                    Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        }
        return coroutineScope;
    }

    /** The app-wide event bus; events may be posted from any thread. */
    public synchronized Bus getEventBus() {
        if (eventBus == null) {
            eventBus = new Bus(ThreadEnforcer.ANY);
        }
        return eventBus;
    }

    public SharedPreferences getSharedPreferences(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Logger.Config getLogConfig() {
        return Logger.Config.forContext(getContext());
    }

    /** The reporting hub that hands analytics events to the registered reporters. */
    public synchronized EventReporter getEventReporter() {
        if (eventReporter == null) {
            eventReporter = new EventReporter();
        }
        return eventReporter;
    }

    public EventReporter getBrazeTracker() {
        return getEventReporter();
    }

    public EventReporter getEventReportingManager() {
        return getEventReporter();
    }

    public EventReporter getAnalytics() {
        return getEventReporter();
    }

    public synchronized OfflineStatusManager getOfflineStatusManager() {
        if (offlineStatusManager == null) {
            offlineStatusManager = new OfflineStatusManager(getContext());
        }
        return offlineStatusManager;
    }

    public OfflineStatusManager getConnectivityState() {
        return getOfflineStatusManager();
    }

    public synchronized ForceAppUpdateConfig getForceAppUpdateConfig() {
        if (forceAppUpdateConfig == null) {
            forceAppUpdateConfig = new ForceAppUpdateConfig(getContext());
        }
        return forceAppUpdateConfig;
    }

    public synchronized PlaybackTracker getPlaybackTracker() {
        if (playbackTracker == null) {
            playbackTracker = new PlaybackTracker();
        }
        return playbackTracker;
    }

    public synchronized DeeplinkStore getDeeplinkStore() {
        if (deeplinkStore == null) {
            deeplinkStore = new DeeplinkStore();
        }
        return deeplinkStore;
    }

    /** What the user's plan lets them do, as last synced from the service. */
    public synchronized EntitlementManager getEntitlementManager() {
        if (entitlementManager == null) {
            entitlementManager = new EntitlementManager(getContext());
        }
        return entitlementManager;
    }

    public synchronized StartupTracker getStartupTracker() {
        if (startupTracker == null) {
            startupTracker = new StartupTracker(getEventReporter());
        }
        return startupTracker;
    }

    public synchronized BranchManager getBranchManager() {
        if (branchManager == null) {
            branchManager = new BranchManager(getDeeplinkStore());
        }
        return branchManager;
    }

    private common.SessionManager sessionManager;

    public synchronized common.SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new common.SessionManager();
        }
        return sessionManager;
    }

    private config.AppConfigProvider appConfigProvider;

    /** The build's configuration (cobrand, catalog, client information). */
    public synchronized config.AppConfigProvider getAppConfigProvider() {
        if (appConfigProvider == null) {
            appConfigProvider = new config.AppConfigProvider(getContext());
        }
        return appConfigProvider;
    }

    private com.zentevio.napi.TermsService termsService;

    /** Whether the member accepted the terms of use. */
    public synchronized com.zentevio.napi.TermsService getTermsService() {
        if (termsService == null) {
            termsService = new com.zentevio.napi.TermsService(com.zentevio.napi.NapiClient.getInstance());
        }
        return termsService;
    }

    // start (core-app)

    private com.zentevio.device.DeviceInfo device;
    private com.zentevio.net.RequestHeadersProvider requestHeadersProvider;
    private config.RemoteConfig remoteConfig;
    private com.zentevio.reporting.AttributionManager attributionManager;

    /** Watches the device's network: the offline status (isOffline) with start/stop of the watch. */
    public offlinestatus.OfflineStatusManager getConnectivityMonitor() {
        return getOfflineStatusManager();
    }

    /** This device as the service knows it (its id). */
    public synchronized com.zentevio.device.DeviceInfo getDevice() {
        if (device == null) {
            device = new com.zentevio.device.DeviceInfo();
        }
        return device;
    }

    /** The headers of the app's requests (User-Agent, the debug settings' extra headers). */
    public synchronized com.zentevio.net.RequestHeadersProvider getClientHeaders() {
        if (requestHeadersProvider == null) {
            requestHeadersProvider = new com.zentevio.net.RequestHeadersProvider();
        }
        return requestHeadersProvider;
    }

    public com.zentevio.net.RequestHeadersProvider getRequestHeadersProvider() {
        return getClientHeaders();
    }

    /** Where playback events are reported: the reporting hub. */
    public EventReporter getPlaybackReporter() {
        return getEventReporter();
    }

    /** The library sync (the same one as getSyncManager()). */
    public com.zentevio.sync.SyncManager getLibraryManager() {
        return getSyncManager();
    }

    public synchronized config.RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new config.RemoteConfig();
        }
        return remoteConfig;
    }

    public synchronized com.zentevio.reporting.AttributionManager getAttributionManager() {
        if (attributionManager == null) {
            attributionManager = new com.zentevio.reporting.AttributionManager();
        }
        return attributionManager;
    }

    /** Sign-in through a partner; off unless the build names a partner's sign-in screen. */
    public signin.PartnerSignIn getPartnerSignIn() {
        return new signin.PartnerSignIn(getContext());
    }

    // start screen (core-start)

    private final com.zentevio.navigation.ScreenRegistry screenRegistry = new com.zentevio.navigation.ScreenRegistry();

    /** The screens that serve a role on the start route (sign-in). */
    public com.zentevio.navigation.ScreenRegistry getScreenRegistry() {
        return screenRegistry;
    }

    /** The music downloaded to the device. */
    public com.zentevio.downloads.OfflineLibrary getOfflineLibrary() {
        return new com.zentevio.downloads.OfflineLibrary();
    }

    /** The build has the editorial posts screen's staff picks tab (home-search). */
    public boolean isStaffPicksEnabled() {
        return getContext().getResources().getBoolean(com.zentevio.R.bool.config_staff_picks_enabled);
    }


    // account (added by the account part)

    private com.zentevio.sync.SyncManager syncManager;
    private accounts.AccountManager accountManager;
    private com.zentevio.push.PushNotificationHelper pushNotificationHelper;

    /** Keeps the member's library in step with the service. */
    public synchronized com.zentevio.sync.SyncManager getSyncManager() {
        if (syncManager == null) {
            syncManager = new com.zentevio.sync.SyncManager(common.ContentManager.getInstance());
        }
        return syncManager;
    }

    /** The signed-in member's account as last stored. */
    public synchronized accounts.AccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = new accounts.AccountManager();
        }
        return accountManager;
    }

    public com.zentevio.util.PreferenceStore getPreferenceStore() {
        return new com.zentevio.util.PreferenceStore();
    }

    public com.zentevio.family.FamilyPlanStore getFamilyPlanStore() {
        return new com.zentevio.family.FamilyPlanStore();
    }

    /** The device's push registration and the notification opt-ins. */
    public synchronized com.zentevio.push.PushNotificationHelper getPushNotificationHelper() {
        if (pushNotificationHelper == null) {
            pushNotificationHelper = new com.zentevio.push.PushNotificationHelper(getContext());
        }
        return pushNotificationHelper;
    }

    /** In-app billing: whether the member may buy a subscription in the store. */
    public com.zentevio.iab.IapManager getIapManager() {
        return new com.zentevio.iab.IapManager(getContext());
    }

    /** The offline state (my music, downloads): the same manager as getOfflineStatusManager(). */
    public OfflineStatusManager getOfflineStore() {
        return getOfflineStatusManager();
    }

    private audiobooks.AudiobookManager audiobookManager;

    public synchronized audiobooks.AudiobookManager getAudiobookManager() {
        if (audiobookManager == null) {
            audiobookManager = new audiobooks.AudiobookManager(getContext());
        }
        return audiobookManager;
    }

    public common.FeatureFlags getFeatureFlags() {
        return common.FeatureFlags.get();
    }

    private com.google.android.exoplayer2.offline.DownloadManager downloadStore;

    /** Fetches the downloaded tracks' audio into the app's storage (ExoPlayer's download manager). */
    public synchronized com.google.android.exoplayer2.offline.DownloadManager getDownloadStore() {
        if (downloadStore == null) {
            com.google.android.exoplayer2.database.StandaloneDatabaseProvider databaseProvider =
                    new com.google.android.exoplayer2.database.StandaloneDatabaseProvider(getContext());
            com.google.android.exoplayer2.upstream.cache.SimpleCache cache =
                    new com.google.android.exoplayer2.upstream.cache.SimpleCache(
                            new java.io.File(getContext().getFilesDir(), "downloads"),
                            new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor(), databaseProvider);
            downloadStore = new com.google.android.exoplayer2.offline.DownloadManager(getContext(), databaseProvider, cache,
                    new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory(),
                    java.util.concurrent.Executors.newSingleThreadExecutor());
        }
        return downloadStore;
    }

    /** The network state that the play contexts and screens ask (offline mode, or no connection). */
    public OfflineStatusManager getNetworkState() {
        return getOfflineStatusManager();
    }

    /** The offline mode setting (the same manager as getOfflineStatusManager()). */
    public OfflineStatusManager getOfflineModeManager() {
        return getOfflineStatusManager();
    }

    /** The member's searched queries (every area), which sign-out forgets. */
    public common.SearchHistory getSearchHistory() {
        return new common.SearchHistory(getContext());
    }

    /** The recent searches are the search history's queries. */
    public common.SearchHistory getRecentSearchManager() {
        return getSearchHistory();
    }

    private com.zentevio.database.Database database;

    /** The app's store on the device: queue, kept tracks and saved playlists. */
    public synchronized com.zentevio.database.Database getDatabase() {
        if (database == null) {
            database = new com.zentevio.database.Database(getContext());
        }
        return database;
    }

    /** The connection and offline state (the same manager as getOfflineStatusManager()). */
    public OfflineStatusManager getNetworkStatus() {
        return getOfflineStatusManager();
    }

    public OfflineStatusManager getOfflineState() {
        return getOfflineStatusManager();
    }


    private com.zentevio.net.NapiCatalogService napiCatalogService;

    /** The catalog that the member's country and cobrand give (fetched after a sign-in). */
    public synchronized com.zentevio.net.NapiCatalogService getNapiCatalogService() {
        if (napiCatalogService == null) {
            napiCatalogService = new com.zentevio.net.NapiCatalogService(new okhttp3.OkHttpClient(),
                    new com.zentevio.net.NapiCatalogStorage());
        }
        return napiCatalogService;
    }
    private com.zentevio.download.DownloadManager downloadManager;

    /** The downloads: session (Wi-Fi only), storage of the downloaded files, a track's download. */
    public synchronized com.zentevio.download.DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new com.zentevio.download.DownloadManager(getContext());
        }
        return downloadManager;
    }

    private com.zentevio.downloads.DownloadsDatabase downloadsDatabase;

    /** The downloads' store on the device: downloaded tracks, albums and playlists with their states. */
    public synchronized com.zentevio.downloads.DownloadsDatabase getDownloadsDatabase() {
        if (downloadsDatabase == null) {
            downloadsDatabase = new com.zentevio.downloads.SqliteDownloadsDatabase(getContext(), "downloads.db");
        }
        return downloadsDatabase;
    }

    private com.zentevio.downloads.DownloadQueue downloadQueue;

    /** The downloads being worked on, with their states. */
    public synchronized com.zentevio.downloads.DownloadQueue getDownloadQueue() {
        if (downloadQueue == null) {
            downloadQueue = new com.zentevio.downloads.DownloadQueue();
        }
        return downloadQueue;
    }

    private com.zentevio.downloads.Downloader downloader;

    /** Downloads tracks, albums and playlists into the app's downloads folder. */
    public synchronized com.zentevio.downloads.Downloader getDownloader() {
        if (downloader == null) {
            downloader = new com.zentevio.downloads.Downloader(getContext(), getDownloadsDatabase(), getDownloadQueue(),
                    trackId -> com.zentevio.napi.ServiceRegistry.getTrackService().getStreamUrl(320, "AAC", "", trackId).blockingFirst());
        }
        return downloader;
    }

    /** The downloaded tracks over the downloads' store (getDownloadsDatabase()). */
    public com.zentevio.downloads.DownloadsRepository getDownloadsRepository() {
        return new com.zentevio.downloads.DownloadsRepository(getDownloadsDatabase());
    }

    /** The downloads' settings (Wi-Fi only, recent downloads): the download session. */
    public com.zentevio.download.DownloadSession getDownloadsSettings() {
        return new com.zentevio.download.DownloadSession(getContext());
    }

    /** The download settings, as DownloadService names them: the download session. */
    public com.zentevio.download.DownloadSession getDownloadSettings() {
        return getDownloadsSettings();
    }

    private com.zentevio.mymusic.MyMusicSettings myMusicSettings;

    /** The my music screens' stored choices (MyDownloadsFragment, MyLibraryViewModel). */
    public synchronized com.zentevio.mymusic.MyMusicSettings getMyMusicSettings() {
        if (myMusicSettings == null) {
            myMusicSettings = new com.zentevio.mymusic.MyMusicSettings();
        }
        return myMusicSettings;
    }

    /** The genres (main genres, a genre's details) of the REST services. */
    public com.zentevio.napi.GenreService getGenreService() {
        return com.zentevio.napi.ServiceRegistry.getGenreService();
    }

    private com.zentevio.downloads.DownloadNotifications downloadNotifications;

    /** The downloads service's notification (TorrariaDownloadService). */
    public synchronized com.zentevio.downloads.DownloadNotifications getDownloadNotifications() {
        if (downloadNotifications == null) {
            downloadNotifications = new com.zentevio.downloads.DownloadNotifications(getContext());
        }
        return downloadNotifications;
    }

    /** After a sign-in from a link: whether the account's setup was already finished (onboarding skipped). */
    public com.zentevio.login.AutoLinkManager getAutoLinkManager() {
        return new com.zentevio.login.AutoLinkManager();
    }

    private com.zentevio.downloads.DownloadStateService downloadStateService;

    /** The download status of playlists, albums and tracks, and the news of its changes. */
    public synchronized com.zentevio.downloads.DownloadStateService getDownloadStateService() {
        if (downloadStateService == null) {
            downloadStateService = new com.zentevio.downloads.DatabaseDownloadStateService(getDownloadsDatabase(), getDownloadQueue());
        }
        return downloadStateService;
    }

    /** Sharing the app (its store link) from the settings. */
    public com.zentevio.share.ShareManager getShareManager() {
        return new com.zentevio.share.ShareManager();
    }

    /** The signed-in member's account information (the settings screens). */
    public com.zentevio.account.AccountInfoManager getAccountInfoManager() {
        return new com.zentevio.account.AccountInfoManager();
    }

    /** The app's feature checks (what the plan and this build let the screens offer). */
    public common.FeatureFlags featureConfig() {
        return common.FeatureFlags.getInstance();
    }
}
