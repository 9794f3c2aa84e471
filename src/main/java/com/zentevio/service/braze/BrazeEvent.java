/*
 * Maps each tracked user action to a fixed display string held in its public name field, so
 * callers send that string and not the constant's identifier. Most strings are title-case phrases;
 * SAVE_AUDIO_BOOKMARK uses a camel-case identifier instead.
 */
package com.zentevio.service.braze;

public enum BrazeEvent {
    FIRST_SIGN_IN("First Sign In"),
    COMPLETED_ONBOARDING("Completed Onboarding"),
    CREATED_PLAYLIST("Created Playlist"),
    SHARED_PLAYLIST("Shared Playlist"),
    PLAYED_TRACK("Played a Track"),
    PLAYED_ALBUM("Played Album"),
    PLAYED_EDITORIAL_PLAYLIST("Played Editorial Playlist"),
    PLAYED_USER_PLAYLIST("Played User Playlist"),
    PLAYED_RADIO_STATION("Played Radio Station"),
    VIEWED_HOME("Viewed Home"),
    VIEWED_MY_MUSIC("Viewed My Music"),
    VIEWED_MY_PROFILE("Viewed My Profile"),
    VIEWED_YOUR_TORRARIA_MIX("Viewed Your Torraria Mix"),
    FOLLOWED_A_LISTENER("Followed a Listener"),
    DOWNLOADED_ALBUM("Downloaded Album"),
    DOWNLOADED_PLAYLIST("Downloaded Playlist"),
    DOWNLOADED_TRACK("Downloaded a Track"),
    SAVE_AUDIO_BOOKMARK("audiobookBookmarkSaved"),
    STARTED_FIRST_AUDIO_PLAYBACK("Started first audio playback"),
    STARTED_FIRST_VIDEO_PLAYBACK("Started first video playback"),
    FAVORITED_A_TRACK("Favorited a track"),
    ADDED_CONTENT_TO_LIBRARY("Added content to library");

    /**
     * This field is separate from Enum.name(): PLAYED_TRACK.name is "Played a Track", while
     * PLAYED_TRACK.name() returns "PLAYED_TRACK".
     */
    public final String name;

    BrazeEvent(String name) {
        this.name = name;
    }
}
