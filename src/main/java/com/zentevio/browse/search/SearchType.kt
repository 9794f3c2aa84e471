/*
 * Defines the search result tabs, each pairing a title string resource, the analytics event for
 * its screen view and a fixed tab name. The companion object filters these entries against device
 * Atmos support and the account's video flag. Both flags are read again on every access to
 * availableEntries, so the list reflects the current device and account state rather than a cached
 * one.
 */
package com.zentevio.browse.search

import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager

enum class SearchType(
    val titleResId: Int,
    val screenViewEventName: EventName,
    val tabName: String
) {
    ALL(
        R.string.search_type_all,
        EventName.SEARCH_RESULTS_SCREEN_ALL_TAB,
        "All"
    ),
    ARTISTS(
        R.string.search_type_artists,
        EventName.SEARCH_RESULTS_SCREEN_ARTISTS_TAB,
        "Artists"
    ),
    TRACKS(
        R.string.search_type_tracks,
        EventName.SEARCH_RESULTS_SCREEN_TRACKS_TAB,
        "Tracks"
    ),
    ALBUMS(
        R.string.search_type_albums,
        EventName.SEARCH_RESULTS_SCREEN_ALBUMS_TAB,
        "Albums"
    ),
    VIDEO(
        R.string.search_type_videos,
        EventName.SEARCH_RESULTS_SCREEN_VIDEOS_TAB,
        "Videos"
    ),
    ATMOS_TRACKS(
        R.string.search_type_atmos,
        EventName.SEARCH_RESULTS_SCREEN_ATMOS_TAB,
        "Atmos"
    ),
    PLAYLISTS(
        R.string.search_type_playlists,
        EventName.SEARCH_RESULTS_SCREEN_PLAYLISTS_TAB,
        "Torraria Playlists"
    ),
    MEMBER_PLAYLISTS(
        R.string.search_type_member_playlists,
        EventName.SEARCH_RESULTS_SCREEN_FAN_PLAYLISTS_TAB,
        "Fan Playlists"
    );

    companion object {
        /**
         * Reached through the application singleton on each read, so the application instance must
         * exist before availableEntries is used.
         */
        private val isAtmosEnabled: Boolean
            get() = RhapsodyApplication.getInstance().device.isAtmosSupported

        /**
         * Fetched from the dependency container on every read; nothing is cached here.
         */
        private val isVideoEnabled: Boolean
            get() = DependenciesManager.get().account().isVideoEnabled

        // All search types except those whose feature is currently unavailable.
        val availableEntries: List<SearchType>
            get() = buildList {
                for (searchType in entries) {
                    // Declaration order is kept, so with Atmos unsupported and video enabled the
                    // result has seven entries and VIDEO still sits between ALBUMS and PLAYLISTS.
                    if (!isAtmosEnabled && searchType == ATMOS_TRACKS) continue
                    if (!isVideoEnabled && searchType == VIDEO) continue
                    add(searchType)
                }
            }
    }
}
