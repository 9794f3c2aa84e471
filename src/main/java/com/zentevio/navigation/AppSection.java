package com.zentevio.navigation;

/**
 * The app's top-level sections, one per bottom navigation entry.
 */
public enum AppSection {
    HOME,
    BROWSE,
    SEARCH,
    EXPLORE,
    FEATURED,
    MY_MUSIC,
    FAVORITES,
    RADIO,
    MY_STATIONS,
    WATCH
}
