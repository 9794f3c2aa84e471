/*
 * Fixed set of categories for analytics events, each carrying the label used in reports; the label
 * can differ from the constant name, for example SLEEP_TIMER carries "SLEEPTIMER" and
 * AUTO_RECOVERY carries "AUTO-RECOVERY".
 */
package com.zentevio.reporting.amplitude.events;

enum EventCategory {
    BOTTOM_NAV_BAR("BOTTOM NAV BAR"),
    HOME("HOME"),
    CONTENT("CONTENT"),
    GENRE("GENRE"),
    MY_MUSIC("MY MUSIC"),
    OFFLINE("OFFLINE"),
    PLAYLIST("PLAYLIST"),
    MY_PROFILE("MY PROFILE"),
    SOCIAL("SOCIAL"),
    RADIO("RADIO"),
    SEARCH("SEARCH"),
    CONTENT_ACTION("CONTENT ACTION"),
    PLAY("PLAY"),
    SETTINGS("SETTINGS"),
    GENERAL("GENERAL"),
    ONBOARDING("ONBOARDING"),
    SLEEP_TIMER("SLEEPTIMER"),
    SIGN_UP("SIGN UP"),
    LOG_IN("LOG IN"),
    MODES("MODES"),
    WATCH("WATCH"),
    AUTO_RECOVERY("AUTO-RECOVERY");

    final String name;

    EventCategory(String name) {
        this.name = name;
    }
}
