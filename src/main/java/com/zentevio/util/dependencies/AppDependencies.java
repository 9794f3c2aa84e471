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

    /** The partner (cobrand) id of the build's configuration as a number; 0 if it isn't one. */
    public int getPartnerId() {
        try {
            return Integer.parseInt(getAppConfigProvider().getConfig().getCobrandId());
        } catch (NumberFormatException e) {
            return 0;
        }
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

    public com.zentevio.family.FamilyManager getFamilyManager() {
        return new com.zentevio.family.FamilyManager(getFamilyPlanStore());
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

    /** The app store's purchases and subscriptions (Google in-app billing) for a screen or the sign-in. */
    public com.zentevio.iab.IABManager createIabManager(android.content.Context context) {
        return new com.zentevio.iab.IABManager(context, this);
    }

    /** The store's billing service behind the binder that binding to it handed over. */
    public com.android.vending.billing.IInAppBillingService getBillingService(android.os.IBinder binder) {
        return com.android.vending.billing.IInAppBillingService.Stub.asInterface(binder);
    }

    /** The offline state (my music, downloads): the same manager as getOfflineStatusManager(). */
    public OfflineStatusManager getOfflineStore() {
        return getOfflineStatusManager();
    }

    private com.zentevio.audiobooks.AudiobooksRepository audiobooksRepository;

    /** The member's audiobook bookmarks and the audiobooks tag (my audiobooks, a book's bookmarks). */
    public synchronized com.zentevio.audiobooks.AudiobooksRepository getAudiobooksRepository() {
        if (audiobooksRepository == null) {
            audiobooksRepository = new com.zentevio.audiobooks.AudiobooksRepository();
        }
        return audiobooksRepository;
    }

    /** The offline state: the same manager as getOfflineStatusManager(). */
    public OfflineStatusManager getOfflineStatus() {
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
            com.google.android.exoplayer2.upstream.cache.Cache cache = getDownloadCache();
            downloadStore = new com.google.android.exoplayer2.offline.DownloadManager(getContext(), downloadDatabaseProvider, cache,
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
    /** The app's settings (the content provider reads the partner's part). */
    public com.zentevio.util.AppSettings getSettings() {
        return com.zentevio.util.AppSettings.getInstance();
    }

    /** The data manager; its storage is the app's own store on the device. */
    public common.DataManager getDataManager() {
        return common.DataManager.getInstance();
    }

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
    private com.zentevio.net.NapiCatalogStorage napiCatalogStorage;

    /** The catalog stored on the device (its tag scopes the member's searches). */
    public synchronized com.zentevio.net.NapiCatalogStorage getNapiCatalogStorage() {
        if (napiCatalogStorage == null) {
            napiCatalogStorage = new com.zentevio.net.NapiCatalogStorage();
        }
        return napiCatalogStorage;
    }

    /** The catalog that the member's country and cobrand give (fetched after a sign-in). */
    public synchronized com.zentevio.net.NapiCatalogService getNapiCatalogService() {
        if (napiCatalogService == null) {
            napiCatalogService = new com.zentevio.net.NapiCatalogService(new okhttp3.OkHttpClient(),
                    getNapiCatalogStorage());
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

    /** The media download store's downloads, for the debug download list. */
    public com.zentevio.downloads.DownloadsViewModel getDownloadsViewModel() {
        return new com.zentevio.downloads.DownloadsViewModel(getDownloadStore());
    }

    private com.zentevio.downloads.Downloader downloader;

    /** Downloads tracks, albums and playlists into the app's downloads folder. */
    public synchronized com.zentevio.downloads.Downloader getDownloader() {
        if (downloader == null) {
            downloader = new com.zentevio.downloads.Downloader(getContext(), getDownloadsDatabase(), getDownloadQueue());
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

    private com.zentevio.net.DataService dataService;

    /** The service's calls: the older data service's library and account calls, and the REST services it hands out. */
    public synchronized com.zentevio.net.DataService getDataService() {
        if (dataService == null) {
            dataService = new com.zentevio.net.DataService(getContext());
        }
        return dataService;
    }

    /** The carrier's (Vivo's) tier switch: a call of the data service. */
    public com.zentevio.net.DataService getVivoService() {
        return getDataService();
    }

    public com.zentevio.net.DataService getServices() {
        return getDataService();
    }

    /** The catalog services of NAPI (the data service hands them out). */
    public com.zentevio.net.DataService napiServices() {
        return getDataService();
    }

    public com.zentevio.artistlist.GetFavoriteArtistsUseCase getFavoriteArtistsUseCase() {
        return new com.zentevio.artistlist.GetFavoriteArtistsUseCase(getDataService().getCachedArtistService());
    }

    /** Hands the onboarding's picked artists on to the member's favorites. */
    public onboarding.OnboardArtistsUploader getOnboardArtistsUploader() {
        return new onboarding.OnboardArtistsUploader(getApplicationContext(), com.zentevio.napi.NapiClient.getInstance());
    }

    public com.zentevio.net.DataService getVideoService() {
        return getDataService();
    }

    public com.zentevio.net.DataService getLibraryService() {
        return getDataService();
    }

    private com.zentevio.login.LoginManager loginManager;

    /** Sign-in, sign-out and the signed-in account's state. */
    public synchronized com.zentevio.login.LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = new com.zentevio.login.LoginManager();
        }
        return loginManager;
    }

    /** The member's session (signed in or not) and the sign-ins by other routes: the login manager. */
    public com.zentevio.login.LoginManager getSession() {
        return getLoginManager();
    }

    public com.zentevio.login.LoginManager getLoginService() {
        return getLoginManager();
    }

    private com.zentevio.device.NapiDeviceAuthManager deviceAuthManager;

    /** Authorizes this device with the service (NAPI access token) after a sign-in. */
    public synchronized com.zentevio.device.NapiDeviceAuthManager getDeviceAuthManager() {
        if (deviceAuthManager == null) {
            deviceAuthManager = new com.zentevio.device.NapiDeviceAuthManager();
        }
        return deviceAuthManager;
    }

    private com.zentevio.login.OAuthManager oAuthManager;

    /** OAuth sign-in and the reset-credentials page of a weak-credential failure. */
    public synchronized com.zentevio.login.OAuthManager getOAuthManager() {
        if (oAuthManager == null) {
            oAuthManager = new com.zentevio.login.OAuthManager(getContext(),
                    new com.torraria.service.network.OAuthService(new com.torraria.service.network.OAuthManager()),
                    new com.zentevio.util.UserProfileSettings(new com.google.gson.Gson()), getLoginManager());
        }
        return oAuthManager;
    }

    private com.zentevio.device.DeviceRegistry deviceRegistry;

    /** The account's devices that a sign-in found holding every slot. */
    public synchronized com.zentevio.device.DeviceRegistry getDeviceRegistry() {
        if (deviceRegistry == null) {
            deviceRegistry = new com.zentevio.device.DeviceRegistry();
        }
        return deviceRegistry;
    }

    private o.SignOutHelper signOutHelper;

    /** The sign-out's steps that screens and LoginManager share. */
    public synchronized o.SignOutHelper getSignOutHelper() {
        if (signOutHelper == null) {
            signOutHelper = new o.SignOutHelper();
        }
        return signOutHelper;
    }

    /** Registers this device with the member's account (blocks; call it off the main thread). */
    public com.zentevio.napi.DeviceRegistration getDeviceRegistration() {
        return new com.zentevio.napi.DeviceRegistration(getDevice());
    }

    /** The signed-in member's profile at the REST API. */
    public com.zentevio.napi.ProfileManager getProfileManager() {
        return new com.zentevio.napi.ProfileManager();
    }

    private com.zentevio.reporting.appsflyer.AppsFlyerForTorraria appsFlyerReporter;

    /** Install-attribution events (AppsFlyer; switched off in this build). */
    public synchronized com.zentevio.reporting.appsflyer.AppsFlyerForTorraria getAppsFlyerReporter() {
        if (appsFlyerReporter == null) {
            appsFlyerReporter = new com.zentevio.reporting.appsflyer.AppsFlyerForTorraria(getContext(),
                    new com.zentevio.reporting.appsflyer.AppsFlyerStorage(),
                    com.zentevio.napi.ServiceRegistry.getUserProfileRepository(), getDeviceAuthManager());
        }
        return appsFlyerReporter;
    }

    private com.zentevio.player.PlayerController player;

    /** The app's player: plays play contexts and tells its listeners what it does. */
    public synchronized com.zentevio.player.PlayerController getPlayer() {
        if (player == null) {
            player = new com.zentevio.player.PlayerController(new player.PlayerManager(getContext()),
                    new com.zentevio.player.storage.PlaybackOriginStorage(getContext()));
            player.addListener(getAudiobookManager());
            player.addTrackProgressListener(getAudiobookManager());
            player.addListener(new player.PlayerStateBroadcast());
            playbackDependencies = new com.zentevio.player.PlaybackDependencies(player);
            com.zentevio.player.service.AppPlayerSession.join(player);
        }
        return player;
    }

    private final com.zentevio.player.allplay.AllPlay allPlay = new com.zentevio.player.allplay.AllPlay();

    /** The networked speaker that the app's player hands playback to (none: the phone plays). */
    public com.zentevio.player.allplay.AllPlay getAllPlay() {
        return allPlay;
    }

    private com.zentevio.player.PlaybackDependencies playbackDependencies;

    /** What serves the app's player beside it (its playback kept to be resumed). */
    public com.zentevio.player.PlaybackDependencies getPlaybackDependencies() {
        getPlayer();
        return playbackDependencies;
    }

    public com.zentevio.player.PlayerController getPlayerController() {
        return getPlayer();
    }

    private o.PlaybackManager playbackManager;

    private final com.zentevio.util.DialogState dialogState = new com.zentevio.util.DialogState();

    /** Whether a dialog of the app shows on the screen in front. */
    public com.zentevio.util.DialogState getDialogState() {
        return dialogState;
    }

    /** The playback as the older screens see it: the player and the tracks cached for this user. */
    public synchronized o.PlaybackManager getPlaybackManager() {
        if (playbackManager == null) {
            playbackManager = new o.PlaybackManager();
        }
        return playbackManager;
    }

    private com.zentevio.alarm.AlarmComponent alarmComponent;

    public synchronized com.zentevio.alarm.AlarmComponent getAlarmComponent() {
        if (alarmComponent == null) {
            alarmComponent = new com.zentevio.alarm.AlarmComponent(getContext());
        }
        return alarmComponent;
    }

    private com.zentevio.player.sequencer.Queue playbackQueue;

    /** The play queue kept in the app's database (LoginManager clears it at sign-out). */
    public synchronized com.zentevio.player.sequencer.Queue getPlaybackQueue() {
        if (playbackQueue == null) {
            playbackQueue = new com.zentevio.player.sequencer.Queue(getContext(), getDatabase(), getDataService());
        }
        return playbackQueue;
    }

    /** Plays stations on the player (station lists, radio home, radio intents). */
    public o.StationPlayer getStationPlayer() {
        return new o.StationPlayer(this);
    }

    /** The member's stored display choices (SlideViewHolder: playlist artwork). */
    public com.zentevio.settings.UserSettings getUserSettings() {
        return new com.zentevio.settings.UserSettings();
    }

    private common.PlaybackController playbackController;

    /** The player as the older screens drive it (one for every screen). */
    public synchronized common.PlaybackController getPlaybackController() {
        if (playbackController == null) {
            playbackController = new common.PlaybackControllerImpl();
        }
        return playbackController;
    }


    /** The upsell that the member's plan warrants (the player's upsell bar). */
    public o.Upsell getUpsell() {
        return new o.Upsell();
    }

    /** The partner's (cobrand's) own texts and upgrade action (the upsell screen, the share texts). */
    public o.ResourceResolver getResolver() {
        return new o.ResourceResolver(getContext());
    }

    public o.ResourceResolver getCurrentUser() {
        return getResolver();
    }


    /** The player's queue; while a station plays, its next tracks (the radio tuner's preview). */
    public o.PlayQueue getQueue() {
        com.zentevio.player.PlayerController player = getPlayer();
        return player.isRadioMode() ? new o.PreviewQueue(player) : new o.PlayQueue(player);
    }


    public android.content.res.Resources getResources() {
        return getContext().getResources();
    }

    /** The share texts' resolver (the partner's texts). */
    public o.ResourceResolver getShareSource() {
        return getResolver();
    }

    private com.zentevio.downloads.DownloadsApi downloadsApi;

    /** What the downloads fetch from the service (albums, playlists and their tracks). */
    public synchronized com.zentevio.downloads.DownloadsApi getDownloadsApi() {
        if (downloadsApi == null) {
            downloadsApi = new com.zentevio.downloads.DefaultDownloadsApi(com.zentevio.napi.ServiceRegistry.getCachedPlaylistService(),
                    com.zentevio.napi.ServiceRegistry.getAlbumService(), com.zentevio.napi.ServiceRegistry.getArtistService(),
                    com.zentevio.napi.ServiceRegistry.getTrackService());
        }
        return downloadsApi;
    }

    private com.zentevio.mymusic.OnlineLibrary onlineLibrary;

    public synchronized com.zentevio.mymusic.OnlineLibrary getOnlineLibrary() {
        if (onlineLibrary == null) {
            onlineLibrary = new com.zentevio.mymusic.OnlineLibrary(com.zentevio.napi.NapiClient.getInstance());
        }
        return onlineLibrary;
    }

    /** The service's calls under the names that other screens use (all are getDataService()). */
    public com.zentevio.net.DataService getApiServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getNetworkServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getApiProvider() {
        return getDataService();
    }

    public com.zentevio.net.DataService getDataServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getApi() {
        return getDataService();
    }

    public com.zentevio.net.DataService getOrderPathService() {
        return getDataService();
    }

    /** Where Playlist GPT's page is (the "playlistGptUrl" setting; none: Playlist GPT isn't offered). */
    public com.zentevio.playlist.gpt.PlaylistGptConfig getPlaylistGptConfig() {
        return new com.zentevio.playlist.gpt.PlaylistGptConfig();
    }

    /** Opens Playlist GPT's page. */
    public com.zentevio.playlist.gpt.PlaylistGptHelper gptHelper() {
        return new com.zentevio.playlist.gpt.PlaylistGptHelper();
    }

    /** The alarm clock (the settings screen asks whether an alarm is set). */
    public com.zentevio.alarm.AlarmComponent getAlarmClockManager() {
        return getAlarmComponent();
    }

    /** The member's library: the music kept offline, and (getLibraryRepository) the library lists cached on the device. */
    public com.zentevio.downloads.OfflineLibrary getLibrary() {
        return getOfflineLibrary();
    }

    private com.zentevio.mymusic.data.LibraryRepository libraryRepository;

    /** The library's albums, artists and recently played items, cached on the device (cleared when another member signs in). */
    public synchronized com.zentevio.mymusic.data.LibraryRepository getLibraryRepository() {
        if (libraryRepository == null) {
            libraryRepository = new com.zentevio.mymusic.data.LibraryRepository(getDataService(),
                    new com.zentevio.net.RxDataService(getDataService()),
                    androidx.room.Room.databaseBuilder(getContext(), com.zentevio.mymusic.data.db.LibraryDatabase.class, "library.db").build(),
                    com.zentevio.napi.ServiceRegistry.getUserProfileRepository());
        }
        return libraryRepository;
    }

    private com.google.android.exoplayer2.database.StandaloneDatabaseProvider downloadDatabaseProvider;
    private com.google.android.exoplayer2.upstream.cache.Cache downloadCache;

    /** The downloaded media on the device (ExoPlayer's cache in files/downloads), which the download store fills. */
    public synchronized com.google.android.exoplayer2.upstream.cache.Cache getDownloadCache() {
        if (downloadCache == null) {
            downloadDatabaseProvider = new com.google.android.exoplayer2.database.StandaloneDatabaseProvider(getContext());
            downloadCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(
                    new java.io.File(getContext().getFilesDir(), "downloads"),
                    new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor(), downloadDatabaseProvider);
        }
        return downloadCache;
    }

    private com.zentevio.downloads.maintenance.DownloadsMaintenance downloadsMaintenance;

    /**
     * The downloads' upkeep (started here, once): finds downloaded tracks whose media is gone and downloads
     * them again (My Music's downloads banner, the audio settings' auto recovery).
     */
    public synchronized com.zentevio.downloads.maintenance.DownloadsMaintenance getDownloadsMaintenance() {
        if (downloadsMaintenance == null) {
            com.zentevio.napi.TracksRepository tracksRepository = new com.zentevio.napi.TracksRepository(
                    new com.torraria.service.network.TrackService(),
                    com.torraria.service.network.NetworkManager.getInstance().create(com.torraria.service.network.CoroutineTrackService.class),
                    com.zentevio.napi.ServiceRegistry.getUserProfileRepository());
            com.zentevio.downloads.maintenance.DownloadSampleTester sampleTester = new com.zentevio.downloads.maintenance.DownloadSampleTester(
                    getContext(), new com.zentevio.downloads.MediaDownloader(getDownloadStore()), getDownloadCache(), tracksRepository,
                    getDownloader(), getDownloadStateService());
            downloadsMaintenance = new com.zentevio.downloads.maintenance.DownloadsMaintenance(getContext(), getCoroutineScope(),
                    new com.zentevio.downloads.maintenance.MaintenanceRecovery(getCoroutineScope(), getDownloadsDatabase(), getDownloader(),
                            getDownloadStateService()),
                    new com.zentevio.downloads.maintenance.DownloadsMaintenancePrefs(getContext()), getDownloadsDatabase(), getOfflineStatusManager(),
                    sampleTester);
            downloadsMaintenance.start();
            downloadsMaintenance.runMaintenanceIfDue();
        }
        return downloadsMaintenance;
    }

    private com.zentevio.earprint.EarPrintManager earPrintManager;

    /** The user's EarPrints (hearing-test profiles) that playback applies. */
    public synchronized com.zentevio.earprint.EarPrintManager getEarPrintManager() {
        if (earPrintManager == null) {
            earPrintManager = new com.zentevio.earprint.EarPrintManager(getContext());
        }
        return earPrintManager;
    }

    private com.zentevio.earprint.screens.intro.EarPrintIntroManager earPrintIntroManager;

    /** Whether the EarPrint intro was shown (the first playback opens it once). */
    public synchronized com.zentevio.earprint.screens.intro.EarPrintIntroManager getEarPrintIntroManager() {
        if (earPrintIntroManager == null) {
            earPrintIntroManager = new com.zentevio.earprint.screens.intro.EarPrintIntroManager(getContext(),
                    getEarPrintManager());
        }
        return earPrintIntroManager;
    }

    /** The offline state under the name the sequencer and RepeatManager use. */
    public OfflineStatusManager getOfflineManager() {
        return getOfflineStatusManager();
    }

    /** Runs work later on the main thread (the playback bridge's checks). */
    public Handler getDelayedExecutor() {
        return getHandler();
    }

    /** The signed-in account's plan as the sequencer asks it (isOfflineEnabled, isRadioOnly). */
    public com.zentevio.entitlement.EntitlementManager getUserAccount() {
        return getEntitlementManager();
    }

    /** Whether a track is an audiobook's (repeat and endless playback skip audiobooks). */
    public com.zentevio.audiobooks.AudiobookDetector getAudiobookDetector() {
        return new com.zentevio.audiobooks.AudiobookDetector(getAudiobookManager());
    }

    private ViewModelProvider viewModelProvider;

    /** The player views' app-wide view models (the mini player's). */
    public synchronized ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider((android.app.Application) getContext().getApplicationContext());
        }
        return viewModelProvider;
    }

    public com.zentevio.downloads.OfflineTracksManager getOfflineTracksManager() {
        return new com.zentevio.downloads.OfflineTracksManager();
    }

    public com.zentevio.audiobooks.BookmarksManager getBookmarksManager() {
        return new com.zentevio.audiobooks.BookmarksManager();
    }

    /** Car mode's parts that the mode preferences offer (quick access). */
    public com.zentevio.modes.car.CarMode getCarMode() {
        return new com.zentevio.modes.car.CarMode(getContext());
    }

    /** Changes to the account's links to third-party sign-ins (account settings). */
    public com.zentevio.account.AccountService getAccountService() {
        return new com.zentevio.account.AccountService();
    }

    private com.zentevio.playlist.edit.PlaylistEditSession playlistEditSession;

    /** The playlist that the edit screens (metadata, tags) share while one is edited. */
    /** Runs work on the main thread (now, or after a delay). */
    public Handler getUiExecutor() {
        return getHandler();
    }

    public navigation.PlaylistNavigator getPlaylistNavigator() {
        return navigation.PlaylistNavigator.INSTANCE;
    }

    /** The playlist being edited (the older list editor's name for the edit session). */
    public com.zentevio.playlist.edit.PlaylistEditSession getPlaylistDraft() {
        return getPlaylistEditSession();
    }

    /** The playlist that the builder is making, which the older list editor adds its tracks to. */
    public com.zentevio.playlist.builder.BuilderSessionManager getPlaylists() {
        return com.zentevio.playlist.builder.BuilderSessionManager.get();
    }

    public synchronized com.zentevio.playlist.edit.PlaylistEditSession getPlaylistEditSession() {
        if (playlistEditSession == null) {
            playlistEditSession = new com.zentevio.playlist.edit.PlaylistEditSession();
        }
        return playlistEditSession;
    }

}
