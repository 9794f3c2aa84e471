package com.zentevio.util.dependencies;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.zentevio.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import appcontext.ContextHolder;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import tracking.BrazeTracker;

/**
 * The app's shared objects. Each getter creates its object on the first call and returns the same
 * one afterwards; objects that need a context take the application's (ContextHolder).
 */
public class AppDependencies {

    private Handler handler;
    private ExecutorService executor;
    private CoroutineScope coroutineScope;
    private Bus eventBus;
    private BrazeTracker brazeTracker;

    protected AppDependencies() {
    }

    protected Context getContext() {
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

    /** The hub that hands analytics events to the registered reporters. */
    public synchronized BrazeTracker getBrazeTracker() {
        if (brazeTracker == null) {
            brazeTracker = new BrazeTracker();
        }
        return brazeTracker;
    }
}
