/*
 * Builds the Android Auto action analytics event. The constructor is private, so the two factories
 * are the only way in and the "action" attribute is either "shuffle" or "favorite".
 */
package com.zentevio.player.mediasession.events;

import analytics.AnalyticsEvent;

/**
 * Reporting event for shuffle and favorite actions taken in Android Auto
 */
public class AndroidAutoActionEvent extends AnalyticsEvent {

    public static AndroidAutoActionEvent createShuffleEvent() {
        return new AndroidAutoActionEvent("shuffle");
    }

    public static AndroidAutoActionEvent createFavoriteEvent() {
        return new AndroidAutoActionEvent("favorite");
    }

    private AndroidAutoActionEvent(String action) {
        super("androidAutoActions");
        addAttribute("action", action);
    }

}
