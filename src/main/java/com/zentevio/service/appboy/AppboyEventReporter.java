/*
 * Forwards analytics events and the user id to an AppboyClient, logging each event first, and
 * hands out sessions that all share one SessionThrottle. As a lifecycle observer, it runs that
 * throttle's interval check on each start.
 */
package com.zentevio.service.appboy;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.TimeUnit;

import qj.AnalyticsEvent;
import com.zentevio.util.Logger;
import yj.EventReporter;
import yj.EventReporter.ReporterType;
import yj.ReporterSession;

class AppboyEventReporter implements EventReporter, DefaultLifecycleObserver {

    /**
     * Six hours in milliseconds: 6 × 3,600,000 = 21,600,000.
     */
    private static final long FLUSH_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(6);

    /**
     * Created once per reporter, so every session from createSession shares this throttle.
     */
    private final SessionThrottle throttle;
    private final AppboyClient appboy;

    AppboyEventReporter(AppboyClient appboy) {
        this.appboy = appboy;
        throttle = new SessionThrottle();
    }

    @Override
    public void logEvent(AnalyticsEvent event) {
        // Logged before forwarding, so the entry exists even if the client call throws.
        Logger.log("AppboyEventReporter", event.toString());

        appboy.logEvent(event);
    }

    @Override
    public ReporterSession createSession() {
        return new AppboyReporterSession(throttle);
    }

    @Override
    public void setUserId(String userId) {
        appboy.setUserId(userId);
    }

    @Override
    public ReporterType getType() {
        return ReporterType.APPBOY;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Checked each time the app comes to the foreground.
        throttle.checkInterval(FLUSH_INTERVAL_MILLIS);
    }
}
