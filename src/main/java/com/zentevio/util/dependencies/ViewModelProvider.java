package com.zentevio.util.dependencies;

import android.app.Application;

import com.zentevio.player.ui.MiniPlayerViewModel;

/** The player views' view models that live as long as the app: one mini player state for every screen. */
public class ViewModelProvider {

    private final Application application;
    private MiniPlayerViewModel miniPlayerViewModel;

    public ViewModelProvider(Application application) {
        this.application = application;
    }

    public synchronized MiniPlayerViewModel getMiniPlayerViewModel() {
        if (miniPlayerViewModel == null) {
            miniPlayerViewModel = new MiniPlayerViewModel(application);
        }
        return miniPlayerViewModel;
    }
}
