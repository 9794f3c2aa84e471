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
    private com.zentevio.net.DataService dataService;

    /** The build's configuration (cobrand, catalog, client information). */
    public synchronized config.AppConfigProvider getAppConfigProvider() {
        if (appConfigProvider == null) {
            appConfigProvider = new config.AppConfigProvider(getContext());
        }
        return appConfigProvider;
    }

    /** The music service's data: the library and account calls, and the REST services it hands out. */
    public synchronized com.zentevio.net.DataService getDataService() {
        if (dataService == null) {
            dataService = new com.zentevio.net.DataService(getContext());
        }
        return dataService;
    }

    public com.zentevio.net.DataService getLibraryService() {
        return getDataService();
    }

    public com.zentevio.net.DataService getServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getDataServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getApiServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getNapiServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getNetworkServices() {
        return getDataService();
    }

    public com.zentevio.net.DataService getApi() {
        return getDataService();
    }
}
