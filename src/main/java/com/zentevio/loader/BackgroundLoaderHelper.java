package com.zentevio.loader;

import android.app.Activity;

import com.zentevio.util.dependencies.DependenciesManager;

/** Runs a screen's background loader while the screen is attached. */
public class BackgroundLoaderHelper {

    private final BackgroundLoader loader;
    private Activity activity;

    public BackgroundLoaderHelper(BackgroundLoader loader) {
        this.loader = loader;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    /** Loads into the app's edit session; a detached screen (or no loader) loads nothing. */
    public void start() {
        if (activity != null && loader != null) {
            loader.load(DependenciesManager.get().getPlaylistEditSession());
        }
    }
}
