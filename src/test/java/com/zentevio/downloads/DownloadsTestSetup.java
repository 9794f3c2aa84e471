package com.zentevio.downloads;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.content.Track;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.DependenciesManager;

import appcontext.ContextHolder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import stubs.server.StubServer;

/** What the downloads tests share: a new app process signed in as ada against the server replacement. */
public final class DownloadsTestSetup {

    private DownloadsTestSetup() {
    }

    /**
     * Starts like a new app process: the dependencies (and their downloads store) are made anew, and so is the view
     * models' factory, which keeps the Application that it first saw (an earlier test's).
     */
    public static void startNewProcess() throws ReflectiveOperationException {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        dependencies.set(null, null);
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** Starts like a new app process (startNewProcess), signed in. */
    public static void startSignedIn() throws Exception {
        startNewProcess();
        String base = StubServer.start(0);
        ServerEnvironment.setLocalServerUrl(base);
        StubServerRule.signIn(base, "ada@example.org", "harbour-lantern-7");
    }

    public static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    public static Track track(String id) {
        return new Track(id, id, "alb.201", null, null, null, null, 3, 0, 1, null, null, 0, Track.RIGHTS_STREAMABLE, null, null);
    }
}
