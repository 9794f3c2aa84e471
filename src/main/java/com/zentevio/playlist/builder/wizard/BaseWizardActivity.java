package com.zentevio.playlist.builder.wizard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.zentevio.activity.BaseActivity;
import com.zentevio.playlist.builder.BuilderSessionManager;
import com.zentevio.playlist.builder.BusRegistrar;
import com.zentevio.playlist.builder.PlaylistBuilderExtras;
import com.zentevio.playlist.builder.event.TrackSelectedEvent;
import com.zentevio.playlist.builder.events.AddTrackEvent;
import com.zentevio.reporting.amplitude.events.EventName;

import analytics.AnalyticsEvent;

/**
 * Base of the playlist builder's wizard screens (cards to swipe, or a list): suggested tracks that the member adds
 * to the playlist being built (an AddTrackEvent on the app's bus puts the track into the builder's picks).
 */
public abstract class BaseWizardActivity extends BaseActivity {
    protected static final String EXTRA_FROM_ADD_RESULTS = "com.zentevio.playlist.builder.wizard.fromAddResults";

    protected final BuilderSessionManager session = BuilderSessionManager.getInstance();
    protected final EventLogger eventLogger = new EventLogger();
    /** Whether the wizard was opened from the results of tracks added (handed on between its two modes). */
    protected boolean fromAddResults;
    private final BusRegistrar busRegistrar = new BusRegistrar();

    public abstract EventName getAnalyticsScreen();

    @Override
    public EventName getScreenName() {
        return getAnalyticsScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromAddResults = getIntent().getBooleanExtra(EXTRA_FROM_ADD_RESULTS, false);
        busRegistrar.register(getDependencies().getEventBus(), new TrackAdder());
    }

    @Override
    protected void onDestroy() {
        busRegistrar.unregister(getDependencies().getEventBus());
        super.onDestroy();
    }

    /** Puts the tracks the wizard adds into the builder's picks (the bus finds the handlers of a class's own methods only). */
    private class TrackAdder {
        @Subscribe
        public void onAddTrack(AddTrackEvent event) {
            session.addTrack(event.track);
            getDependencies().getEventBus().post(new TrackSelectedEvent(event.track));
        }
    }

    protected void setWindowBackground(Drawable background) {
        if (background != null) {
            getWindow().setBackgroundDrawable(background);
        }
    }

    /** Where the builder flow was entered (null when the builder's extras don't say). */
    protected String getEntryPoint() {
        PlaylistBuilderExtras extras = PlaylistBuilderExtras.get(this);
        return extras == null ? null : extras.entryPoint;
    }

    /** Done: back to the builder, with the tracks added. */
    protected void finishWizard() {
        finish();
    }

    /** Reports the wizard's events (actions, and the tracks shown). */
    protected class EventLogger {
        public void log(AnalyticsEvent event) {
            getDependencies().getEventReporter().report(event);
        }

        public void logImpression(AnalyticsEvent event) {
            getDependencies().getEventReporter().report(event);
        }
    }
}
