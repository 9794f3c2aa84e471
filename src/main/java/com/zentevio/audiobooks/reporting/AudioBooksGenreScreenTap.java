/*
 * Each tap constant builds its AnalyticsEvent once, pairing Screen.TAG_DETAIL with that constant's
 * event string.
 */
package com.zentevio.audiobooks.reporting;

import analytics.AnalyticsEvent;

import com.zentevio.reporting.event.screen.Screen;

public enum AudioBooksGenreScreenTap {
    BOOKMARKS("bookmarks");

    public final AnalyticsEvent event;

    AudioBooksGenreScreenTap(String event) {
        this.event = new AnalyticsEvent(Screen.TAG_DETAIL, event);
    }
}
