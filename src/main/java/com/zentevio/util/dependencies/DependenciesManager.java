package com.zentevio.util.dependencies;

/**
 * Hands out the app's one set of dependencies. The set is created on first use and builds each of
 * its parts when it is first asked for.
 */
public final class DependenciesManager {

    private static AppDependencies dependencies;

    private DependenciesManager() {
    }

    public static synchronized AppDependencies get() {
        if (dependencies == null) {
            dependencies = new AppDependencies();
        }
        return dependencies;
    }
}
