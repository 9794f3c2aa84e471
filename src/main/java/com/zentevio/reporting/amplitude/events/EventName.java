/*
 * Defines the fixed set of analytics event names the reporting layer can emit, and each constant
 * carries the exact string that is reported. Most constants pass an EventCategory and a suffix.
 * The two-argument constructor joins the category's name and the suffix with " - " and hands the
 * result to the one-argument constructor, which stores it in eventName. The rest pass a full
 * string directly or extend an earlier constant's eventName. fromName goes the other way, turning
 * a received string back into a constant by case-insensitive comparison and falling back to
 * UNKNOWN.
 */
package com.zentevio.reporting.amplitude.events;

import static com.zentevio.reporting.amplitude.events.EventCategory.*;

import androidx.annotation.NonNull;

/**
 * Each constant's reported string is held in eventName, while the Java constant name is only a
 * code-side identifier that is never sent or matched. Renaming a constant therefore leaves reports
 * unchanged, but editing its string changes what is reported and what fromName recognizes.
 */
public enum  EventName {
    /**
     * Category constants come in through the static import above, so BOTTOM_NAV_BAR here is
     * EventCategory.BOTTOM_NAV_BAR. The reported value is that category's name, then " - ", then
     * "Home".
     */
    BOTTOM_NAV_HOME(BOTTOM_NAV_BAR, "Home"),
    BOTTOM_NAV_MY_MUSIC(BOTTOM_NAV_BAR, "My Music"),
    BOTTOM_NAV_SEARCH(BOTTOM_NAV_BAR, "Search"),
    BOTTOM_NAV_WATCH(BOTTOM_NAV_BAR, "Watch"),
    /**
     * Short suffixes such as "Main Screen" recur under many categories (HOME, MY_MUSIC, OFFLINE,
     * SEARCH, GENRE and others). Only the category prefix keeps these strings apart, so two
     * constants with the same category and the same suffix would produce identical strings.
     */
    HOME_MAIN_SCREEN(HOME, "Main Screen"),
    HOME_RADIO_TIER_MAIN_SCREEN(HOME, "Radio Tier Main Screen"),
    HOME_NEW_RELEASES_FOR_YOU_SCREEN(HOME, "Albums For You Screen"),
    HOME_NEW_RELEASES_SCREEN(HOME, "New Releases Screen"),
    HOME_AUDIOBOOKS_SCREEN(HOME, "Audiobooks Screen"),
    HOME_RECOMMENDED_SCREEN(HOME, "Featured Screen"),
    HOME_EXPLORE_DOLBY_ATMOS_SCREEN(HOME, "Explore Dolby Atmos Screen"),
    HOME_MY_TOP_ARTISTS_SCREEN(HOME, "My Top Artists Screen"),
    CONTENT_ARTIST_MAIN_SCREEN(CONTENT, "Artist Main Screen"),
    CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN(CONTENT, "Artist - Library Albums And Tracks Screen"),
    /**
     * Tab events extend the parent screen's finished eventName instead of taking a category, so
     * this one reports CONTENT's name + " - Artist - Library Albums And Tracks Screen" + " -
     * Albums Tab". The parent must stay declared above this line, because Java rejects a
     * simple-name reference to a later enum constant inside an initializer as an illegal forward
     * reference.
     */
    CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_ALBUMS_TAB(CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN.eventName + " - Albums Tab"),
    CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_TRACKS_TAB(CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN.eventName + " - Tracks Tab"),
    CONTENT_ARTIST_RELEASES_SCREEN(CONTENT, "Artist - Releases Screen"),
    CONTENT_ARTIST_TOP_TRACKS_SCREEN(CONTENT, "Artist - Top Tracks Screen"),
    CONTENT_ARTIST_SIMILAR_ARTISTS_SCREEN(CONTENT, "Artist - Similar Artists Screen"),
    CONTENT_ARTIST_VIDEOS_SCREEN(CONTENT, "Artist - Videos Screen"),
    /**
     * A complete string goes straight to the one-argument constructor here, so no category prefix
     * is added and the text is reported exactly as written.
     */
    CONTENT_ARTIST_BIOGRAPHY_READ_MORE("CONTENT - Artist - Biography - Read More"),
    CONTENT_AUDIOBOOK_ARTIST_ALL_CONTENT_SCREEN(CONTENT, "Audiobook Artist - All Content Screen"),
    CONTENT_ALBUM_DETAILS_SCREEN(CONTENT, "Album Details Screen"),
    CONTENT_ALBUM_DETAILS_AUDIOBOOK_SCREEN(CONTENT, "Audiobook Details Screen"),
    CONTENT_EDITORIAL_PLAYLIST_DETAILS_SCREEN(CONTENT, "Editorial Playlist Details Screen"),
    CONTENT_POST_DETAILS_SCREEN(CONTENT, "Post Details Screen"),
    CONTENT_ARTIST_FEATURED_POSTS_SCREEN(CONTENT, "Artist Featured Posts Screen"),
    CONTENT_MY_PLAYLIST_DETAILS_SCREEN(CONTENT, "My Playlist Details Screen"),
    CONTENT_MEMBER_PLAYLIST_DETAILS_SCREEN(CONTENT, "Member Playlist Details Screen"),
    CONTENT_ALBUM_VIDEOS_SCREEN(CONTENT, "Album - Videos Screen"),
    PLAY_STARTED_PLAYBACK(PLAY, "Started Playback"),
    PLAY_PLAYED_CONTENT(PLAY, "Played Content"),
    PLAY_FULLSCREEN_PLAYER_SCREEN(PLAY, "Fullscreen Player Screen"),
    PLAY_FULLSCREEN_PLAYER_TRACK_MENU_SCREEN(PLAY, "Fullscreen Player - Track Menu Screen"),
    PLAY_PLAYER_QUEUE_SCREEN(PLAY, "Queue Screen"),
    PLAY_FULLSCREEN_PLAYER_CLEAR_QUEUE(PLAY, "Clear Queue"),
    PLAY_CONCURRENT_DEVICES_PLAYBACK(PLAY, "Concurrent Devices Playback"),
    PLAY_ENDLESS_SWITCH(PLAY, "Endless Playback Switch"),
    PLAY_QUEUE_LIMIT_REACHED(PLAY, "Queue Limit Reached"),
    /**
     * Many MY_MUSIC suffixes themselves begin with "My Music - " or "Downloads - ". For example,
     * MY_MUSIC_LIBRARY_TRACKS reports the MY_MUSIC category name followed by " - My Music - Tracks
     * Screen".
     */
    MY_MUSIC_MAIN_SCREEN(MY_MUSIC, "Main Screen"),
    MY_MUSIC_MAIN_SCREEN_CAROUSEL(MY_MUSIC, "Main Screen - Carousel"),
    MY_MUSIC_LIBRARY_PLAYLISTS(MY_MUSIC, "My Music - Playlists Screen"),
    MY_MUSIC_LIBRARY_PLAYLISTS_MY_PLAYLISTS_TAB (MY_MUSIC, "My Music - Playlists Screen - My Playlists Tab"),
    MY_MUSIC_LIBRARY_PLAYLISTS_FOLLOWING_TAB (MY_MUSIC, "My Music - Playlists Screen - Following Tab"),
    MY_MUSIC_LIBRARY_FAVORITES(MY_MUSIC, "My Music - Favorites Screen"),
    MY_MUSIC_LIBRARY_TRACKS(MY_MUSIC, "My Music - Tracks Screen"),
    MY_MUSIC_LIBRARY_ARTISTS(MY_MUSIC, "My Music - Artists Screen"),
    MY_MUSIC_LIBRARY_ALBUMS(MY_MUSIC, "My Music - Albums Screen"),
    MY_MUSIC_LIBRARY_TOP_CHARTS(MY_MUSIC, "My Music - My Top Plays Screen"),
    MY_MUSIC_LIBRARY_STATIONS(MY_MUSIC, "My Music - Radio Screen"),
    MY_MUSIC_LIBRARY_VIDEOS(MY_MUSIC, "My Music - Videos Screen"),
    MY_MUSIC_LIBRARY_LISTENING_HISTORY(MY_MUSIC, "My Music - Recently Played Screen"),
    MY_MUSIC_LIBRARY_LISTENING_HISTORY_PLAYLISTS_AND_MORE_TAB(MY_MUSIC,"My Music - Recently Played Screen - Playlists Tab"),
    MY_MUSIC_LIBRARY_LISTENING_HISTORY_ALBUMS_TAB(MY_MUSIC, "My Music - Recently Played Screen - Albums Tab"),
    MY_MUSIC_LIBRARY_LISTENING_HISTORY_TRACKS_TAB(MY_MUSIC, "My Music - Recently Played Screen - Tracks Tab"),
    MY_MUSIC_LIBRARY_LISTENING_HISTORY_STATIONS_TAB(MY_MUSIC, "My Music - Recently Played Screen - Radio Tab"),
    MY_MUSIC_LIBRARY_AUDIO_BOOKMARKS(MY_MUSIC, "My Music - Audio Bookmarks Screen"),
    MY_MUSIC_LIBRARY_SINGLE_AUDIO_BOOKMARKS(MY_MUSIC, "My Music - Audio Bookmarks Screen - Album"),
    MY_MUSIC_DOWNLOADS_PLAYLISTS (MY_MUSIC, "Downloads - Playlists Screen"),
    MY_MUSIC_DOWNLOADS_FAVORITES (MY_MUSIC, "Downloads - Favorites Screen"),
    MY_MUSIC_DOWNLOADS_TRACKS(MY_MUSIC, "Downloads - Tracks Screen"),
    MY_MUSIC_DOWNLOADS_ARTISTS (MY_MUSIC, "Downloads - Artists Screen"),
    MY_MUSIC_DOWNLOADS_ALBUMS(MY_MUSIC, "Downloads - Albums Screen"),
    MY_MUSIC_DOWNLOADS_RECENT_DOWNLOADS(MY_MUSIC, "Downloads - Recent Downloads Screen"),
    MY_MUSIC_DOWNLOADS_CLEAR_RECENT_DOWNLOADS(MY_MUSIC, "Downloads - Clear Recent Downloads"),
    MY_MUSIC_DOWNLOADS_AUDIO_BOOKMARKS(MY_MUSIC, "Downloads - Audio Bookmarks Screen"),
    MY_MUSIC_DOWNLOADS_SINGLE_AUDIO_BOOKMARKS(MY_MUSIC, "Downloads - Audio Bookmarks Screen - Album"),
    MY_MUSIC_RADIO_ADD_RADIO_SCREEN(MY_MUSIC, "Radio - Add Radio Screen"),
    MY_MUSIC_DOWNLOADS_CLEANUP_EXPIRED_TRACKS(MY_MUSIC, "Downloads - Clean Up Expired Tracks"),
    OFFLINE_MAIN_SCREEN(OFFLINE, "Main Screen"),
    OFFLINE_PLAYLISTS_SCREEN(OFFLINE, "Playlists Screen"),
    OFFLINE_FAVORITES_SCREEN(OFFLINE, "Favorites Screen"),
    OFFLINE_TRACKS_SCREEN(OFFLINE, "Tracks Screen"),
    OFFLINE_ARTISTS_SCREEN(OFFLINE, "Artists Screen"),
    OFFLINE_ALBUMS_SCREEN(OFFLINE, "Albums Screen"),
    OFFLINE_RADIO_SCREEN(OFFLINE, "Radio Screen"),
    OFFLINE_AUDIO_BOOKMARKS_SCREEN(OFFLINE, "Audio Bookmarks Screen"),
    OFFLINE_SINGLE_AUDIO_BOOKMARKS_SCREEN(OFFLINE, "Audio Bookmarks Screen - Album"),
    OFFLINE_KIDS_SCREEN(OFFLINE, "KIDS Screen"),
    OFFLINE_AUTO_SCREEN(OFFLINE, "AUTO Screen"),
    /**
     * This entry and MODES_OFFLINE_MODE_SWITCH share the suffix "Offline Mode Switch" but take
     * different categories. They report different strings, and fromName can tell them apart only
     * because the prefixes differ.
     */
    OFFLINE_MODE_SWITCH(OFFLINE, "Offline Mode Switch"),
    SEARCH_START(SEARCH, "Start"),
    SEARCH_FAIL(SEARCH, "Fail"),
    SEARCH_MAIN_SCREEN(SEARCH, "Main Screen"),
    SEARCH_RESULTS_SCREEN(SEARCH, "Results Screen"),
    SEARCH_ARTISTS_SCREEN(SEARCH, "Artists Screen"),
    SEARCH_TRACKS_SCREEN(SEARCH, "Tracks Screen"),
    SEARCH_ALBUMS_SCREEN(SEARCH, "Albums Screen"),
    SEARCH_PLAYLISTS_SCREEN(SEARCH, "Playlists Screen"),
    SEARCH_RESULT_ITEM_TAPPED(SEARCH, "Results - Item Tapped"),
    SEARCH_POPULAR_SCREEN(SEARCH, "Popular Screen"),
    /**
     * All eight results tabs build on SEARCH_RESULTS_SCREEN, which is declared a few lines up.
     * This one reports SEARCH's name + " - Results Screen - All Tab", and changing the parent's
     * suffix renames every tab at once.
     */
    SEARCH_RESULTS_SCREEN_ALL_TAB(SEARCH_RESULTS_SCREEN.eventName + " - All Tab"),
    SEARCH_RESULTS_SCREEN_ARTISTS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Artists Tab"),
    SEARCH_RESULTS_SCREEN_TRACKS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Tracks Tab"),
    SEARCH_RESULTS_SCREEN_ALBUMS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Albums Tab"),
    SEARCH_RESULTS_SCREEN_VIDEOS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Videos Tab"),
    SEARCH_RESULTS_SCREEN_PLAYLISTS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Editorial Playlists Tab"),
    SEARCH_RESULTS_SCREEN_FAN_PLAYLISTS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Member Playlists Tab"),
    SEARCH_RESULTS_SCREEN_ATMOS_TAB(SEARCH_RESULTS_SCREEN.eventName + " - Atmos Tab"),
    GENRE_MAIN_SCREEN(GENRE, "Main Screen"),
    GENRE_NEW_SCREEN(GENRE, "New Screen"),
    GENRE_POPULAR_SCREEN(GENRE, "Popular Screen"),
    GENRE_TAG_SCREEN(GENRE, "Tag Screen"),
    GENRE_RADIO_SCREEN(GENRE, "Radio Screen"),
    GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN(GENRE, "Main Screen - New Audiobooks Screen"),
    GENRE_MAIN_SCREEN_FEATURED_AUDIOBOOKS_SCREEN(GENRE, "Main Screen - Featured Audiobooks Screen"),
    GENRE_FEATURED_POSTS_SCREEN(GENRE, "Featured Posts Screen"),
    GENRE_MAIN_SCREEN_POPULAR_SCREEN(GENRE, "Main Screen - Popular Screen"),
    GENRE_PLAYLISTS_SCREEN(GENRE, "Playlists Screen"),
    /**
     * The GENRE tabs extend two different parents, both declared above. The three NEW_AUDIOBOOKS
     * tabs extend GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN and the three NEW_SCREEN tabs extend
     * GENRE_NEW_SCREEN. This one, for example, ends in " - Main Screen - New Audiobooks Screen -
     * New Tab".
     */
    GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN_NEW_TAB(GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN.eventName + " - New Tab"),
    GENRE_NEW_SCREEN_NEW_TAB(GENRE_NEW_SCREEN.eventName + " - New Tab"),
    GENRE_NEW_SCREEN_POPULAR_TAB(GENRE_NEW_SCREEN.eventName + " - Popular Tab"),
    GENRE_NEW_SCREEN_ESSENTIAL_TAB(GENRE_NEW_SCREEN.eventName + " - Essential Tab"),
    GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN_POPULAR_TAB(GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN.eventName + " - Popular Tab"),
    GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN_ESSENTIAL_TAB(GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN.eventName + " - Essential Tab"),
    PLAYLIST_CREATE_NEW_PLAYLIST(PLAYLIST, "Create New Playlist - Start"),
    PLAYLIST_METADATA_SCREEN(PLAYLIST, "Metadata Screen"),
    PLAYLIST_METADATA_CREATE(PLAYLIST, "Metadata - Create"),
    PLAYLIST_METADATA_CANCEL(PLAYLIST, "Metadata Screen - Cancel"),
    PLAYLIST_METADATA_SAVE(PLAYLIST, "Metadata - Save"),
    PLAYLIST_PLAYLIST_BUILDER_SCREEN(PLAYLIST, "Playlist Builder Screen"),
    PLAYLIST_ADDING_TRACKS_COMPLETED(PLAYLIST, "Adding Tracks Completed"),
    PLAYLIST_EDIT_SCREEN(PLAYLIST, "Edit Screen"),
    PLAYLIST_REFRESH_LIST_WIZARD(PLAYLIST, "Refresh List Wizard"),
    PLAYLIST_QUEUE_SAVE_AS_PLAYLIST(PLAYLIST, "Queue - Save as Playlist"),
    PLAYLIST_CREATE_PLAYLIST_MENU_OWN_PLAYLIST(PLAYLIST, "Create Playlist Menu - Build Your Own - Start"),
    PLAYLIST_CREATE_PLAYLIST_MENU_PLAYLIST_GPT(PLAYLIST, "Create Playlist Menu - Use PlaylistGPT - Start"),
    PLAYLIST_CREATED_VIA_PLAYLIST_GPT(PLAYLIST, "Playlist created via PlaylistGPT - Success"),
    /**
     * This entry uses a raw string, so the reported value is just "Add To Playlist Screen" with no
     * PLAYLIST prefix, unlike the entries directly above it.
     */
    ADD_TO_PLAYLIST_SCREEN("Add To Playlist Screen"),
    MY_PROFILE_MAIN_SCREEN(MY_PROFILE, "Main Screen"),
    MY_PROFILE_PUBLIC_PLAYLISTS_SCREEN(MY_PROFILE, "Public Playlists Screen"),
    MY_PROFILE_MAIN_SCREEN_PLAYLISTS(MY_PROFILE, "Main Screen - Playlists Section"),
    MY_PROFILE_FOLLOWED_PLAYLISTS_SCREEN(MY_PROFILE, "Followed Playlists Screen"),
    MY_PROFILE_LISTENER_NETWORK_SCREEN(MY_PROFILE, "Listener Network Screen"),
    MY_PROFILE_MUSIC_MATCH_SCREEN(MY_PROFILE, "Music Match Screen"),
    MY_PROFILE_MUSIC_MATCH_DETAILS_SCREEN(MY_PROFILE, "Music Match Details Screen"),
    MY_PROFILE_FIND_FRIENDS_SCREEN_TORRARIA_TAB(MY_PROFILE, "Find Friends Screen - Torraria Tab"),
    SOCIAL_EDITOR_MAIN_SCREEN(SOCIAL, "Editor Profile Screen"),
    SOCIAL_MEMBER_MAIN_SCREEN(SOCIAL, "Member Profile Screen"),
    SOCIAL_EDITOR_FAVORITES_SCREEN(SOCIAL, "Editor Favorites Screen"),
    SOCIAL_MEMBER_FAVORITES_SCREEN(SOCIAL, "Member Favorites Screen"),
    SOCIAL_EDITOR_TOP_CHARTS_SCREEN(SOCIAL, "Editor Top Charts Screen"),
    SOCIAL_MEMBER_TOP_CHARTS_SCREEN(SOCIAL, "Member Top Charts Screen"),
    SOCIAL_MEMBER_PROFILE_PLAYLISTS(SOCIAL, "Member Profile Screen - Playlists"),
    SOCIAL_MEMBER_FOLLOWED_PLAYLIST_SCREEN(SOCIAL, "Member Followed Playlist Screen"),
    SOCIAL_EDITOR_PLAYLISTS_SCREEN(SOCIAL, "Editor Public Playlists Screen"),
    SOCIAL_MEMBER_PLAYLISTS_SCREEN(SOCIAL, "Member Public Playlists Screen"),
    SOCIAL_FOLLOW_PLAYLIST(SOCIAL, "Follow a Playlist"),
    RADIO_MAIN_SCREEN(RADIO, "Main Screen"),
    RADIO_GENRES_LIST_SCREEN(RADIO, "Genres List Screen"),
    SETTINGS_MAIN_SCREEN(SETTINGS, "Main Screen"),
    SETTINGS_ACCOUNT_SCREEN(SETTINGS, "Account Screen"),
    SETTINGS_NOTIFICATIONS_SCREEN(SETTINGS, "Notifications Screen"),
    SETTINGS_AUDIO_SCREEN(SETTINGS, "Audio Settings Screen"),
    SETTINGS_ABOUT_SCREEN(SETTINGS, "About Screen"),
    SETTINGS_EQUALIZER_SCREEN(SETTINGS, "Equalizer Screen"),
    SETTINGS_FEEDBACK_SCREEN(SETTINGS, "Feedback - Send Feedback Screen"),
    SETTINGS_FEEDBACK_SUBMIT(SETTINGS, "Feedback - Submit Feedback"),
    SETTINGS_MANAGE_SUBSCRIPTION_SCREEN(SETTINGS, "Manage Subscription Screen"),
    SETTINGS_TUNE_MY_MUSIC_STARTED(SETTINGS, "Tune My Music - Started"),
    SETTINGS_TUNE_MY_MUSIC_HIDE(SETTINGS, "Tune My Music - Hide"),
    SETTINGS_TUNE_MY_MUSIC_COMPLETE(SETTINGS, "Tune My Music - Completed"),
    /**
     * Both subscription outcomes extend SETTINGS_MANAGE_SUBSCRIPTION_SCREEN, which gives
     * SETTINGS's name + " - Manage Subscription Screen - Cancel Subscription" here. They still
     * carry the SETTINGS prefix even though they take no category argument of their own.
     */
    SETTINGS_MANAGE_SUBSCRIPTION_CANCEL(SETTINGS_MANAGE_SUBSCRIPTION_SCREEN.eventName + " - Cancel Subscription"),
    SETTINGS_MANAGE_SUBSCRIPTION_COMPLETE_PURCHASE(SETTINGS_MANAGE_SUBSCRIPTION_SCREEN.eventName + " - Complete Purchase"),
    SETTINGS_DOWNLOADS_DATA_RELOCATION_STARTED(SETTINGS, "Downloads - Data Relocation Started"),
    SETTINGS_DOWNLOADS_DATA_RELOCATION_COMPLETED(SETTINGS, "Downloads - Data Relocation Completed"),
    SETTINGS_DOWNLOADS_DATA_RELOCATION_CANCELLED(SETTINGS, "Downloads - Data Relocation Cancelled"),
    SETTINGS_DOWNLOADS_DATA_RELOCATION_FAILURE(SETTINGS, "Downloads - Data Relocation Failure"),
    SETTINGS_AUTO_DOWNLOADS_RECOVERY_SWITCH(SETTINGS, "Audio Settings - Auto Downloads Recovery Switch"),
    GENERAL_SHORTCUT_APP_LAUNCH(GENERAL, "Shortcut App Launch"),
    /**
     * The two deep-link entries have no category, so their reported strings are exactly "Deep
     * Link" and "Deep Link - Bottom Sheet".
     */
    DEEP_LINK_SOURCE("Deep Link"),
    DEEP_LINK_BOTTOM_SHEET_SOURCE("Deep Link - Bottom Sheet"),
    ONBOARDING_GENRES_SCREEN(ONBOARDING, "Genres Screen"),
    ONBOARDING_GENRES_NEXT(ONBOARDING, "Genres - Next"),
    ONBOARDING_ARTIST_SCREEN(ONBOARDING, "Artist Screen"),
    ONBOARDING_ARTIST_SEARCH_START(ONBOARDING, "Artist - Search Artist Start"),
    ONBOARDING_ARTIST_SEARCH_NO_RESULTS(ONBOARDING, "Artist - Search No Results"),
    ONBOARDING_ARTIST_DONE(ONBOARDING, "Artist - Done"),
    SLEEP_TIMER_OPEN(SLEEP_TIMER, "Open"),
    SLEEP_TIMER_SET(SLEEP_TIMER, "Set"),
    SIGN_UP_WELCOME_SCREEN(SIGN_UP, "Welcome Screen"),
    SIGN_UP_WELCOME_SIGN_UP(SIGN_UP, "Welcome - Sign Up"),
    SIGN_UP_SUBSCRIPTION_DETAILS_SCREEN(SIGN_UP, "Subscription Details Screen"),
    SIGN_UP_SUBSCRIPTION_DETAILS_PURCHASE_STARTED(SIGN_UP, "Subscription Details - Purchase Started"),
    SIGN_UP_SUBSCRIPTION_DETAILS_COMPLETE_PURCHASE(SIGN_UP, "Subscription Details - Complete Purchase"),
    SIGN_UP_PURCHASE_COMPLETED_SUCCESSFULLY(SIGN_UP, "Purchase Completed Successfully"),
    SIGN_UP_PURCHASE_COMPLETED_FAILED(SIGN_UP, "Purchase Completed Failed"),
    SIGN_UP_ERROR_SCREEN(SIGN_UP, "Error Screen"),
    SIGN_UP_PERSONALIZED_SCREEN(SIGN_UP, "Personalized Screen"),
    SIGN_UP_SET_EMAIL_SCREEN(SIGN_UP, "Set Email Screen"),
    SIGN_UP_SET_PASSWORD_SCREEN(SIGN_UP, "Set Password Screen"),
    SIGN_UP_SET_PASSWORD_SIGN_UP_START(SIGN_UP, "Set Password Screen - Sign Up Start"),
    SIGN_UP_SET_PASSWORD_CREATION_SUCCESSFUL(SIGN_UP, "Set Password Screen - Creation Successful"),
    LOG_IN_MAIN_SCREEN(LOG_IN, "Main Screen"),
    LOG_IN_MAIN_SIGN_UP(LOG_IN, "Main - Sign Up"),
    LOG_IN_START(LOG_IN, "Start Log In"),
    LOG_IN_SUCCESS(LOG_IN, "Log In Successful"),
    LOG_IN_SETTINGS_START_FREE_TRIAL(LOG_IN, "Settings - Start Free Trial"),
    LOG_IN_PAYWALL(LOG_IN, "Paywall"),
    LOG_IN_RENEW_NOW(LOG_IN, "Renew Now"),
    LOG_IN_NAPI_V3_PASSWORD_RESET_REQUIRED(LOG_IN, "NAPI V3 - Password Reset Required"),
    LOG_IN_NAPI_V3_USERNAME_RESET_REQUIRED(LOG_IN, "NAPI V3 - Username Reset Required"),
    LOG_IN_NAPI_V3_PASSWORD_RESET_SUCCESS(LOG_IN, "NAPI V3 - Password Reset Success"),
    LOG_IN_NAPI_V3_USERNAME_RESET_SUCCESS(LOG_IN, "NAPI V3 - Username Reset Success"),
    MODES_OFFLINE_MODE_SWITCH(MODES, "Offline Mode Switch"),
    CONTENT_ACTION_DOWNLOAD(CONTENT_ACTION, "Download"),
    CONTENT_ACTION_ADD_TO_PLAYLIST(CONTENT_ACTION, "Add To Playlist"),
    CONTENT_ACTION_EDIT_PLAYLIST(CONTENT_ACTION, "Edit Playlist"),
    CONTENT_ACTION_ADD_TRACKS(CONTENT_ACTION, "Add Tracks"),
    CONTENT_ACTION_ADD_TO_FAVORITE_TRACKS(CONTENT_ACTION, "Add To Favorite Tracks"),
    CONTENT_ACTION_ADD_TO_MY_MUSIC(CONTENT_ACTION, "Add To My Music"),
    CONTENT_ACTION_SAVE_RADIO(CONTENT_ACTION, "Save Radio"),
    CONTENT_ACTION_ADD_TO_QUEUE(CONTENT_ACTION, "Add To Queue"),
    CONTENT_ACTION_PLAY_NEXT(CONTENT_ACTION, "Play Next"),
    CONTENT_ACTION_SHARE(CONTENT_ACTION, "Share"),
    CONTENT_ACTION_VIEW_ARTIST(CONTENT_ACTION, "View Artist"),
    CONTENT_ACTION_VIEW_ALBUM(CONTENT_ACTION, "View Album"),
    CONTENT_TRENDING_FROM_TOP_LISTENERS_LIKE_ME_DETAILS_SCREEN(CONTENT, "Trending From Top Listeners Like Me Details Screen"),
    CONTENT_TRENDING_FROM_YOUR_FRIENDS_DETAILS_SCREEN(CONTENT, "Trending From Your Friends Details Screen"),
    CONTENT_TRENDING_TODAY_DETAILS_SCREEN(CONTENT, "Trending Today Details Screen"),
    CONTENT_MIXED_FOR_YOU_DETAILS_SCREEN(CONTENT, "Mixed For You Details Screen"),
    WATCH_MAIN_SCREEN(WATCH, "Main Screen"),
    WATCH_POPULAR_SCREEN(WATCH, "Popular Screen"),
    WATCH_DOCUMENTARIES_SCREEN(WATCH, "Documentaries Screen"),
    WATCH_NEW_MUSIC_VIDEOS_SCREEN(WATCH, "New Music Videos Screen"),
    WATCH_TOP_HIP_HOP_SCREEN(WATCH, "Top Hip Hop Screen"),
    WATCH_TOP_POP_SCREEN(WATCH, "Top Pop Screen"),
    WATCH_TOP_INDIE_SCREEN(WATCH, "Top Indie / Alternative Screen"),

    /**
     * From here on, constants are not grouped by category in declaration order. The category
     * argument alone decides each prefix, so placement changes nothing in the reported strings and
     * only affects the order in which fromName checks them.
     */
    AUTO_RECOVERY_DETECTED(AUTO_RECOVERY,"Tracks For Recovery Detected"),
    AUTO_RECOVERY_STARTED(AUTO_RECOVERY,"Recovery Process Started"),
    AUTO_RECOVERY_COMPLETED(AUTO_RECOVERY,"Recovery Process Completed"),
    AUTO_RECOVERY_FAILED(AUTO_RECOVERY,"Track ReDownload Failed"),
    BOTTOM_NAV_EXPLORE(BOTTOM_NAV_BAR, "Explore"),
    BOTTOM_NAV_FAVORITES(BOTTOM_NAV_BAR, "Favorites"),
    BOTTOM_NAV_FEATURED(BOTTOM_NAV_BAR, "Featured"),
    BOTTOM_NAV_MY_STATIONS(BOTTOM_NAV_BAR, "My Stations"),
    BOTTOM_NAV_RADIO(BOTTOM_NAV_BAR, "Radio"),
    /**
     * The EARPRINT constants report under SETTINGS, so their strings start with SETTINGS's name
     * rather than a prefix matching the constant names. Likewise, the EXPLORE constants below
     * report under HOME.
     */
    EARPRINT_CREATE_YOUR_EARPRINT_SCREEN(SETTINGS, "EarPrint Create Your EarPrint Screen"),
    EARPRINT_FINISH_SCREEN(SETTINGS, "EarPrint Finish Screen"),
    EARPRINT_HEARING_TEST_SCREEN(SETTINGS, "EarPrint Hearing Test Screen"),
    EARPRINT_MAIN_SCREEN(SETTINGS, "EarPrint Main Screen"),
    EARPRINT_PROMO_SCREEN(SETTINGS, "EarPrint Promo Screen"),
    EARPRINT_SUCCESS_SCREEN(SETTINGS, "EarPrint Success Screen"),
    EXPLORE_MAIN_SCREEN(HOME, "Explore Main Screen"),
    EXPLORE_MAIN_SCREEN_FEATURED_CAROUSEL(HOME, "Explore Main Screen Featured Carousel"),
    EXPLORE_NEW_RELEASES_SCREEN(HOME, "Explore New Releases Screen"),
    HOME_MAIN_SCREEN_GENRE_HIGHLIGHTS(HOME, "Main Screen Genre Highlights"),
    HOME_MAIN_SCREEN_HEADER_CAROUSEL(HOME, "Main Screen Header Carousel"),
    HOME_MAIN_SCREEN_PLAYLISTS_FOR_YOU_CAROUSEL(HOME, "Main Screen Playlists For You Carousel"),
    HOME_NEW_RELEASES(HOME, "New Releases"),
    MODES_KIDS_MODE_RUN(MODES, "Kids Mode Run"),
    MODES_MODE_PREFERENCES_SCREEN(MODES, "Mode Preferences Screen"),
    MY_MUSIC_LIBRARY_LISTENING_QUEUE(MY_MUSIC, "My Music - Listening Queue"),
    OFFLINE_QUEUE_SCREEN(OFFLINE, "Queue Screen"),
    PLAYLIST_ADD_TAGS_SCREEN(PLAYLIST, "Add Tags Screen"),
    PLAYLIST_SEARCH_GENRE_TOP_TRACKS_SCREEN(PLAYLIST, "Search Genre Top Tracks Screen"),
    PLAYLIST_SEARCH_SCREEN(PLAYLIST, "Search Screen"),
    PLAYLIST_WIZARD_LIST_SCREEN(PLAYLIST, "Wizard List Screen"),
    PLAYLIST_WIZARD_SINGLE_TRACK_SCREEN(PLAYLIST, "Wizard Single Track Screen"),
    RADIO_SINGLE_GENRE_STATIONS_SCREEN(RADIO, "Single Genre Stations Screen"),
    SETTINGS_PLAYBACK_SCREEN(SETTINGS, "Playback Screen"),
    SIGN_UP_PERSONALIZED_EMAIL_SIGN_UP(SIGN_UP, "Personalized Email Sign Up"),
    SIGN_UP_PERSONALIZED_FACEBOOK_SIGN_UP(SIGN_UP, "Personalized Facebook Sign Up"),
    SIGN_UP_PERSONALIZED_SIGN_UP(SIGN_UP, "Personalized Sign Up"),
    /**
     * fromName returns UNKNOWN when nothing matches. Its own string is "Unknown", so
     * fromName("unknown") also reaches it through an ordinary match. Because it is last and ends
     * the constant list with a semicolon, a constant added after it needs that semicolon turned
     * into a comma.
     */
    UNKNOWN("Unknown");

    /**
     * This field is assigned once during class initialization and is final, so every constant's
     * string is fixed from then on.
     */
    @NonNull
    public final String eventName;
    /**
     * Every constant's string ends up here, either directly from a raw-string constant or through
     * the two-argument constructor below. This is the only place eventName is assigned.
     */
    EventName(@NonNull String eventName) {
        this.eventName = eventName;
    }

    /**
     * The reported string is built as category.name + " - " + postfix and passed on through
     * this(...). For example, SEARCH_START becomes SEARCH's name followed by " - Start".
     */
    EventName(@NonNull EventCategory category, @NonNull String postfix) {
        this(category.name + " - " + postfix);
    }

    /**
     * fromName turns a received string back into a constant and never returns null, because a
     * failed lookup yields UNKNOWN instead of throwing as valueOf does. It matches against
     * eventName, not the constant name, so fromName("SEARCH_START") does not find SEARCH_START
     * unless some eventName equals that text.
     */
    @NonNull
    public static EventName fromName(String name){
        // The lookup is a linear scan over values() in declaration order, and values() builds a
        // fresh array on each call, so every lookup pays for the whole list. The first match wins:
        // if two constants ever produced the same string, ignoring case, the earlier one would be
        // returned and the later one could never be looked up.
        for(EventName event : EventName.values()){
            // equalsIgnoreCase ignores case and returns false for a null argument, so a null name
            // matches nothing and falls through to UNKNOWN. An empty string also matches nothing,
            // because every eventName here is non-empty: raw strings have text, and built strings
            // contain " - ".
            if(event.eventName.equalsIgnoreCase(name)){
                return event;
            }
        }

        // UNKNOWN is reached for null, empty or unrecognized input. That includes strings that
        // differ from a real eventName only by leading or trailing spaces, because no trimming is
        // done.
        return UNKNOWN;
    }
}
