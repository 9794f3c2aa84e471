/*
 * Names the place in the UI that started playback or an action, as a label for analytics. Most
 * constants build their label by appending a section or tab suffix to a screen's eventName from
 * EventName, so changing that screen's event name changes every label built from it. The reported
 * text is the label, not the constant name. The static helpers produce labels on demand for places
 * with no fixed constant, such as play buttons, numbered track rows, video items and radio play,
 * and each EventName overload unwraps eventName and delegates to the String version so both forms
 * give identical text.
 */
package com.zentevio.reporting.amplitude.events;

import androidx.annotation.NonNull;

public enum SourceName {
    /**
     * Each label in this group is the artist main screen's event name followed by a section
     * suffix, for example that name plus " - Top Tracks Section".
     */
    CONTENT_ARTIST_MAIN_SCREEN_TOP_TRACKS_SECTION(EventName.CONTENT_ARTIST_MAIN_SCREEN.eventName + " - Top Tracks Section"),
    CONTENT_ARTIST_MAIN_SCREEN_SIMILAR_ARTISTS_SECTION(EventName.CONTENT_ARTIST_MAIN_SCREEN.eventName + " - Similar Artists Section"),
    CONTENT_ARTIST_MAIN_SCREEN_ALBUMS_SECTION(EventName.CONTENT_ARTIST_MAIN_SCREEN.eventName + " - Albums Section"),
    CONTENT_ARTIST_MAIN_SCREEN_VIDEOS_SECTION(EventName.CONTENT_ARTIST_MAIN_SCREEN.eventName + " - Videos Section"),
    CONTENT_ARTIST_MAIN_SCREEN_SINGLES_AND_EPS_SECTION(EventName.CONTENT_ARTIST_MAIN_SCREEN.eventName + " - Singles and EPs Section"),
    CONTENT_ARTIST_MAIN_SCREEN_COMPILATIONS_SECTION(EventName.CONTENT_ARTIST_MAIN_SCREEN.eventName + " - Compilations Section"),
    CONTENT_ARTIST_RELEASES_SCREEN_ALBUMS_TAB(EventName.CONTENT_ARTIST_RELEASES_SCREEN.eventName + " - Albums Tab"),
    CONTENT_ARTIST_RELEASES_SCREEN_SINGLES_AND_EPS_TAB(EventName.CONTENT_ARTIST_RELEASES_SCREEN.eventName + " - Singles and EPs Tab"),
    CONTENT_ARTIST_RELEASES_SCREEN_COMPILATIONS_TAB(EventName.CONTENT_ARTIST_RELEASES_SCREEN.eventName + " - Compilations Tab"),
    GENRE_MAIN_SCREEN_RECOMMENDED_SECTION(EventName.GENRE_MAIN_SCREEN.eventName + " - Featured Section"),
    GENRE_MAIN_SCREEN_FEATURED_SECTION(EventName.GENRE_MAIN_SCREEN.eventName + " - Featured Section"),
    GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SECTION(EventName.GENRE_MAIN_SCREEN.eventName + " - New Audiobooks Section"),
    GENRE_MAIN_SCREEN_POPULAR_AUDIOBOOKS_SECTION(EventName.GENRE_MAIN_SCREEN.eventName + " - Popular Audiobooks Section"),
    GENRE_MAIN_SCREEN_POPULAR_SCREEN_AUDIOBOOKS_TAB(EventName.GENRE_MAIN_SCREEN_POPULAR_SCREEN.eventName + " - Audiobooks Tab"),
    GENRE_MAIN_SCREEN_POPULAR_SCREEN_AUTHORS_TAB(EventName.GENRE_MAIN_SCREEN_POPULAR_SCREEN.eventName + " - Authors Tab"),
    GENRE_POPULAR_SCREEN_ALBUMS_TAB(EventName.GENRE_POPULAR_SCREEN.eventName + " - Albums Tab"),
    GENRE_POPULAR_SCREEN_ARTISTS_TAB(EventName.GENRE_POPULAR_SCREEN.eventName + " - Artists Tab"),
    GENRE_POPULAR_SCREEN_TRACKS_TAB(EventName.GENRE_POPULAR_SCREEN.eventName + " - Tracks Tab"),
    /**
     * Labels in this group share the home main screen's event name as prefix, followed by the
     * section suffix written here.
     */
    HOME_MAIN_SCREEN_RECENTLY_PLAYED_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Recently Played Section"),
    HOME_MAIN_SCREEN_NEW_RELEASES_FOR_YOU_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Albums For You Section"),
    HOME_MAIN_SCREEN_NEW_GENRE_RELEASES_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - New Genre Releases Section"),
    HOME_MAIN_NEW_RELEASES_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - New Releases Section"),
    HOME_GENRES_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Genres Section"),
    HOME_AUDIOBOOKS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Audiobooks Section"),
    HOME_MAIN_TOP_TRACKS_FROM_FAVORITE_ARTIST_RAIL(EventName.HOME_MAIN_SCREEN.eventName + " - Artist Top Tracks Section"),
    HOME_MAIN_SCREEN_MY_TOP_TRACKS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - My Top Tracks Section"),
    HOME_MAIN_SCREEN_MY_TOP_ARTISTS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - My Top Artists Section"),
    HOME_MAIN_SCREEN_POPULAR_GENRE_ARTISTS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Popular Genre Artists Section"),
    HOME_MAIN_SCREEN_POPULAR_GENRE_TRACKS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Popular Genre Tracks Section"),
    HOME_MAIN_SCREEN_RECOMMENDED_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Featured Section"),
    HOME_MAIN_SCREEN_MIXED_FOR_YOU(EventName.HOME_MAIN_SCREEN.eventName + " - Mixed For You"),
    HOME_MAIN_SCREEN_EXPLORE_DOLBY_ATMOS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - Explore Dolby Atmos Section"),
    HOME_MAIN_SCREEN_NEW_MUSIC_VIDEOS_SECTION(EventName.HOME_MAIN_SCREEN.eventName + " - New Music Videos Section"),
    /**
     * The top-charts tabs take their prefix from the My Music library top-charts event name, one
     * label per tab.
     */
    MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_ALBUMS_TAB(EventName.MY_MUSIC_LIBRARY_TOP_CHARTS.eventName + " - Albums Tab"),
    MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_ARTISTS_TAB(EventName.MY_MUSIC_LIBRARY_TOP_CHARTS.eventName + " - Artists Tab"),
    MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_TRACKS_TAB(EventName.MY_MUSIC_LIBRARY_TOP_CHARTS.eventName + " - Tracks Tab"),
    MY_MUSIC_MAIN_SCREEN_RECENTLY_PLAYED_SECTION(EventName.MY_MUSIC_MAIN_SCREEN.eventName + " - Recently Played Section"),
    /**
     * The radio constants take their prefix from the add-radio screen under My Music, not from a
     * radio screen of their own.
     */
    RADIO_CREATE_STATION_ARTIST_STATIONS(EventName.MY_MUSIC_RADIO_ADD_RADIO_SCREEN.eventName + " - Artist Stations"),
    RADIO_CREATE_STATION_TRACK_STATIONS(EventName.MY_MUSIC_RADIO_ADD_RADIO_SCREEN.eventName + " - Track Stations"),
    SEARCH_MAIN_SCREEN_RECENT_SECTION(EventName.SEARCH_MAIN_SCREEN.eventName + " - Recent Search"),
    SEARCH_MAIN_SCREEN_POPULAR_ALBUMS_SECTION(EventName.SEARCH_MAIN_SCREEN.eventName + " - Popular Albums Section"),
    SEARCH_MAIN_SCREEN_POPULAR_ARTISTS_SECTION(EventName.SEARCH_MAIN_SCREEN.eventName + " - Popular Artists Section"),
    SEARCH_MAIN_SCREEN_POPULAR_TRACKS_SECTION(EventName.SEARCH_MAIN_SCREEN.eventName + " - Popular Tracks Section"),
    SEARCH_MAIN_SCREEN_POPULAR_VIDEOS_SECTION(EventName.SEARCH_MAIN_SCREEN.eventName + " - Popular Music Videos Section"),
    SEARCH_MAIN_SCREEN_EXPLORE_DOLBY_ATMOS_SECTION(EventName.SEARCH_MAIN_SCREEN.eventName + " - Explore Dolby Atmos Section"),
    SEARCH_POPULAR_SCREEN_ALBUMS_TAB(EventName.SEARCH_POPULAR_SCREEN.eventName + " - Albums Tab"),
    SEARCH_POPULAR_SCREEN_ARTISTS_TAB(EventName.SEARCH_POPULAR_SCREEN.eventName + " - Artists Tab"),
    SEARCH_POPULAR_SCREEN_TRACKS_TAB(EventName.SEARCH_POPULAR_SCREEN.eventName + " - Tracks Tab"),
    /**
     * Watch labels share the watch main screen's event name, with the hero and each section as
     * suffix.
     */
    WATCH_MAIN_SCREEN_HERO(EventName.WATCH_MAIN_SCREEN.eventName + " - Hero"),
    WATCH_MAIN_SCREEN_POPULAR_SECTION(EventName.WATCH_MAIN_SCREEN.eventName + " - Popular on Tunewave Section"),
    WATCH_MAIN_SCREEN_NEW_MUSIC_VIDEOS_SECTION(EventName.WATCH_MAIN_SCREEN.eventName + " - New Music Videos Section"),
    WATCH_MAIN_SCREEN_TOP_HIP_HOP_SECTION(EventName.WATCH_MAIN_SCREEN.eventName + " - Top Hip Hop Section"),
    WATCH_MAIN_SCREEN_TOP_POP_SECTION(EventName.WATCH_MAIN_SCREEN.eventName + " - Top Pop Section"),
    WATCH_MAIN_SCREEN_TOP_INDIE_SECTION(EventName.WATCH_MAIN_SCREEN.eventName + " - Top Indie Section"),
    WATCH_MAIN_SCREEN_DOCUMENTARIES_SECTION(EventName.WATCH_MAIN_SCREEN.eventName + " - Documentaries & Interviews Section"),
    /**
     * From here on the labels are fixed strings with no screen prefix.
     */
    SETTINGS_DOWNLOADS_RELOCATION_PROGRESS_DIALOG("SETTINGS - Downloads Relocation Progress dialog"),
    CONTEXT_MENU("Context Menu"),
    PLAYLIST_SAVED_TO_LIBRARY_SNACKBAR_VIEW("Snackbar"),
    MINI_PLAYER("Mini Player"),
    UNKNOWN("Unknown");

    /**
     * The reported label, set once by the constructor; being public and final, callers read it
     * directly.
     */
    public final String sourceName;

    /**
     * Appends " - Shuffle Play" when isShuffle is true, otherwise " - Main Play"; for a screen
     * name "X" a shuffle tap gives "X - Shuffle Play".
     */
    public static String contentPlay(@NonNull String eventName, boolean isShuffle) {
        return eventName + (isShuffle ? " - Shuffle Play" : " - Main Play");
    }

    /**
     * Passes the constant's eventName to the String form, so the output matches that overload
     * exactly.
     */
    public static String contentPlay(@NonNull EventName eventName, boolean isShuffle) {
        return contentPlay(eventName.eventName, isShuffle);
    }

    /**
     * Same row numbering as the String form below, applied to the constant's eventName.
     */
    public static String contentTrackPlay(@NonNull EventName eventName, int rowPosition) {
        return contentTrackPlay(eventName.eventName, rowPosition);
    }

    /**
     * rowPosition is zero-based and shown one-based: row 0 gives "X - Track Item - 1" and row 4
     * gives "X - Track Item - 5". No range check is made, so row -1 gives "X - Track Item - 0".
     */
    public static String contentTrackPlay(@NonNull String eventName, int rowPosition) {
        return eventName + " - Track Item - " + (rowPosition + 1);
    }

    public static String contentTrackPlay(@NonNull EventName eventName) {
        return contentTrackPlay(eventName.eventName);
    }

    /**
     * Same text as the numbered form without the row suffix: "X - Track Item".
     */
    public static String contentTrackPlay(@NonNull String eventName) {
        return eventName + " - Track Item";
    }

    public static String contentVideoPlay(@NonNull EventName eventName) {
        return contentVideoPlay(eventName.eventName);
    }

    /**
     * Appends " - Video Item" to the given screen name, for example "X - Video Item".
     */
    public static String contentVideoPlay(@NonNull String eventName) {
        return eventName + " - Video Item";
    }

    /**
     * Only a String form exists for radio play; there is no EventName overload.
     */
    public static String contentRadioPlay(@NonNull String eventName) {
        return eventName + " - Radio Play";
    }

    SourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
