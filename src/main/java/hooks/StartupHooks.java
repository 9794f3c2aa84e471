package hooks;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work that parts of the app hand in to run once the application is set up: init runs each hook
 * added so far with the application, once; a hook added after init runs at once.
 */
public final class StartupHooks {

    public static final StartupHooks INSTANCE = new StartupHooks();

    /** One piece of start-up work. */
    public interface Hook {
        void run(Application application);
    }

    private final List<Hook> hooks = new CopyOnWriteArrayList<>();
    private Application application;

    private StartupHooks() {
    }

    public synchronized void add(Hook hook) {
        if (application != null) {
            hook.run(application);
        } else {
            hooks.add(hook);
        }
    }

    public synchronized void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        for (Hook hook : hooks) {
            hook.run(app);
        }
        hooks.clear();
    }
}
