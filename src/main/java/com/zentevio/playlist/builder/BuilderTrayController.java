package com.zentevio.playlist.builder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zentevio.playlist.builder.event.TrackSelectedEvent;
import com.zentevio.playlist.builder.view.PlaylistTrayView;
import com.zentevio.util.view.ViewUtils;

/**
 * Keeps the builder home's tray (the picked tracks' bar) and the wizard's button in step with the picks: while
 * registered on the event bus, each picked track shows in the tray, and the wizard is offered once there are picks.
 */
public class BuilderTrayController {
    private final BuilderSessionManager session;
    private final PlaylistTrayView trayView;
    private final WizardFab wizardFab;

    public BuilderTrayController(BuilderSessionManager session, PlaylistTrayView trayView, WizardFab wizardFab) {
        this.session = session;
        this.trayView = trayView;
        this.wizardFab = wizardFab;
    }

    public void register(Bus bus) {
        bus.register(this);
    }

    public void unregister(Bus bus) {
        bus.unregister(this);
    }

    @Subscribe
    public void onTrackSelected(TrackSelectedEvent event) {
        trayView.setInitialTracks(session.getTracks());
        ViewUtils.setVisible(wizardFab, session.shouldShowWizard());
    }
}
