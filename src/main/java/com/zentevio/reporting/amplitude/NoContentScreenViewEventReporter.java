/*
 * Logs one no-content screen event per subscription, using the screen and name given to setScreen
 * and the first count that countSource delivers. Callback c subscribes to the count unless the
 * preceding d call found the owner mid configuration change. Callback f drops every subscription.
 * reportNoContentView unsubscribes before it builds the event, so later counts on the same
 * subscription log nothing. The event's flag records whether that count was zero.
 */
package com.zentevio.reporting.amplitude;

import androidx.lifecycle.d;
import androidx.lifecycle.l;

import com.zentevio.reactive.RxSubscriber;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.NoContentScreenViewEvent;

import rx.e_2;

public class NoContentScreenViewEventReporter implements d {

    private final e_2<Integer> countSource;
    private RxSubscriber subscriptions;
    private EventName screen;
    private String screenName;
    private boolean changingConfigurations;

    public NoContentScreenViewEventReporter(e_2<Integer> countSource) {
        this.subscriptions = new RxSubscriber();
        this.countSource = countSource;
    }

    // Skips reporting again after a configuration change.
    @Override
    public void c(l owner) {
        if (!changingConfigurations) {
            subscribeToCount();
        } else {
            // Clearing the flag lets the next c call subscribe again, so only the single restart
            // after a configuration change is skipped.
            this.changingConfigurations = false;
        }
    }

    @Override
    public void d(l owner) {
        // The owner is cast to androidx.appcompat.app.c in isChangingConfigurations, so an owner
        // of any other type throws ClassCastException here.
        this.changingConfigurations = isChangingConfigurations(owner);
    }

    @Override
    public void f(l owner) {
        subscriptions.unsubscribeAll();
    }

    // Sets the screen and name sent with the event; nothing is reported until both are set.
    public void setScreen(EventName screen, String screenName) {
        this.screen = screen;
        this.screenName = screenName;
    }

    private void subscribeToCount() {
        subscriptions.subscribe(countSource
                .a(1), this::reportNoContentView);
    }

    private void reportNoContentView(int count) {
        // Unsubscribing first stops any further emission from logging a second event.
        subscriptions.unsubscribeAll();
        NoContentScreenViewEvent event = buildEvent(count);
        if (event != null) {
            AmplitudeTracker.logEvent(event);
        }
    }

    private NoContentScreenViewEvent buildEvent(int count) {
        if (screen != null && screenName != null) {
            // A count of 0 gives true, and a count of 3 gives false.
            boolean countIsZero = count == 0;
            return new NoContentScreenViewEvent(screen, screenName, countIsZero);
        } else {
            // If either value is still unset, no event is logged, and the count is still consumed
            // because the subscriptions were already cleared.
            return null;
        }
    }

    private boolean isChangingConfigurations(l owner) {
        return ((androidx.appcompat.app.c) owner).isChangingConfigurations();
    }
}
