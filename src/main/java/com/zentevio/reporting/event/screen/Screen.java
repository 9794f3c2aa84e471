/*
 * Maps each tracked screen to the string reported for it in screenName. Static selectors pick a
 * constant from flags such as whether content is in the library or downloaded. The selectors only
 * branch on their arguments and return constants; create also classifies a playlist id. Reported
 * strings often differ from constant names, so search by the string when matching analytics data.
 */
package com.zentevio.reporting.event.screen;

import androidx.annotation.NonNull;

/**
 * Library of constants for tracker screen names
 */
public enum Screen {

    UNKNOWN("unknown"),
    HOME("home"),
    /**
     * Album detail strings name the library or downloads path and end in AlbumDetail.
     * getAlbumScreen chooses among these two and ALBUM.
     */
    ALBUM_LIBRARY("myMusicLibraryAlbumsAlbumDetail"),
    ALBUM_LIBRARY_DOWNLOAD("myMusicDownloadsAlbumsAlbumDetail"),
    SETTINGS("settings"),
    FULL_PLAYER("fullPlayer"),
    FEATURED_POST_DETAIL("featuredPostDetail"),
    /**
     * These three playlist screens report editorialPlaylist, userPlaylist and userPublicPlaylist.
     * create chooses among them by ownership and id type.
     */
    FEATURED_PLAYLIST_DETAIL("editorialPlaylist"),
    MY_USER_PLAYLIST("userPlaylist"),
    OTHER_USER_PLAYLIST("userPublicPlaylist"),
    ALBUM("album"),
    MY_MUSIC("myMusicLibrary"),
    MY_PLAYLISTS("myMusicLibraryPlaylists"),
    MY_PLAYLISTS_DOWNLOADS("myMusicDownloadsPlaylists"),
    MY_ARTISTS("myMusicLibraryArtists"),
    MY_ARTISTS_DOWNLOADS("myMusicDownloadsArtists"),
    MY_TRACKS("myMusicLibraryTracks"),
    ARTIST_ALBUMS("artistAlbums"),
    ARTIST_TOP_TRACKS("artistTopTracks"),
    TRACK_MATCH("trackMatch"),
    TAG_DETAIL("tagDetail"),
    MINI_PLAYER("miniPlayer"),

    MY_PROFILE("profileSelf"),
    OTHER_PROFILE("profile"),
    EDIT_PROFILE("editProfile"),
    MY_FRIENDS("profileFriendsListSelf"),
    OTHER_FRIENDS("profileFriendsList"),
    PLAYLIST_FOLLOWERS("playlistFollowers"),

    FIND_FRIENDS("findFriends"),
    MY_FOLLOWED_PLAYLISTS("myFollowedPlaylists"),
    OTHER_USER_PLAYLISTS_FULL_LIST("userSharedPlaylists"),
    /**
     * Unlike most strings here, this one has spaces and capitals; it is reported exactly as
     * written.
     */
    ENTER_MDN("AutoLogin Confirmation"),

    NEW_RELEASES_SAMPLER("newReleasesSampler"),
    ADD_TO_PLAYLIST("AddToPlaylist"),
    MY_BOOKMARKS("singleAudiobookBookmarks"),

    /**
     * From here the constants are in alphabetical order, and each string is the camelCase form of
     * the constant name.
     */
    ARTIST("artist"),
    CAR_HOME("carHome"),
    CAR_PLAYER("carPlayer"),
    CONTENT_ARTIST_FEATURED_POSTS_SCREEN("contentArtistFeaturedPostsScreen"),
    CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_TRACKS_TAB("contentArtistLibraryAlbumsAndTracksScreenTracksTab"),
    FAN_LIST("fanList"),
    FAVORITE_TRACKS("favoriteTracks"),
    FEATURED_POSTS("featuredPosts"),
    GENRE("genre"),
    GENRE_ALBUMS("genreAlbums"),
    GENRE_ARTISTS("genreArtists"),
    GENRE_BROWSE("genreBrowse"),
    GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN("genreMainScreenNewAudiobooksScreen"),
    GENRE_NEW_SCREEN("genreNewScreen"),
    GENRE_POPULAR_MUSIC("genrePopularMusic"),
    GENRE_RADIO_SCREEN("genreRadioScreen"),
    GENRE_TRACKS("genreTracks"),
    INBOX_DETAIL("inboxDetail"),
    INBOX_LIST("inboxList"),
    KIDS_FSP("kidsFsp"),
    KIDS_HOME("kidsHome"),
    LISTENER_NETWORK("listenerNetwork"),
    LISTENING_HISTORY("listeningHistory"),
    MY_ALBUMS("myAlbums"),
    MY_CHARTS("myCharts"),
    MY_MUSIC_DOWNLOADS_ALBUMS("myMusicDownloadsAlbums"),
    MY_MUSIC_DOWNLOADS_FAVORITES("myMusicDownloadsFavorites"),
    MY_MUSIC_DOWNLOADS_PENDING_DOWNLOADS("myMusicDownloadsPendingDownloads"),
    MY_MUSIC_LIBRARY_ALBUMS("myMusicLibraryAlbums"),
    MY_MUSIC_LIBRARY_FAVORITES("myMusicLibraryFavorites"),
    MY_TRACKS_DOWNLOADS("myTracksDownloads"),
    NEW_RELEASES("newReleases"),
    OFFLINE_ALBUMS_SCREEN("offlineAlbumsScreen"),
    OFFLINE_FAVORITES_SCREEN("offlineFavoritesScreen"),
    ONBOARDING_GENRES_SCREEN("onboardingGenresScreen"),
    OTHER_CHARTS("otherCharts"),
    OTHER_USER_FOLLOWED_PLAYLISTS_FULL_LIST("otherUserFollowedPlaylistsFullList"),
    POPULAR("popular"),
    QUEUE("queue"),
    RADIO_CREATE("radioCreate"),
    RADIO_GENRE_DETAILS("radioGenreDetails"),
    RADIO_HUB("radioHub"),
    RADIO_LIVE_HUB("radioLiveHub"),
    RADIO_LIVE_LOCATION("radioLiveLocation"),
    RADIO_MY_STATIONS("radioMyStations"),
    RECOMMENDED_TRACKS_FRIENDS("recommendedTracksFriends"),
    RECOMMENDED_TRACKS_SINGLE_USER("recommendedTracksSingleUser"),
    RECOMMENDED_TRACKS_TOP_LISTENERS("recommendedTracksTopListeners"),
    RECOMMENDED_TRACKS_TRENDING_TODAY("recommendedTracksTrendingToday"),
    REFER_A_FRIEND("referAFriend"),
    SEARCH("search"),
    SEARCH_MORE("searchMore"),
    SHAZAM_MATCHED_TRACKS("shazamMatchedTracks"),
    SIGN_IN("signIn"),
    TUNE_STATION("tuneStation"),
    USER_FAVORITES("userFavorites"),
    USER_PROFILE_MANAGE_PLAYLISTS("userProfileManagePlaylists"),
    /**
     * A second alphabetical run starts here, again with camelCase strings.
     */
    ADD_TAGS("addTags"),
    ALARM_ACTIVATION("alarmActivation"),
    ALARM_CREATE("alarmCreate"),
    ALARM_DETAILS("alarmDetails"),
    ALARM_LIST("alarmList"),
    ANDROID_AUTO_OR_WEAR("androidAutoOrWear"),
    EARPRINT_INTRO("earprintIntro"),
    EARPRINT_SETTINGS("earprintSettings"),
    EDIT_PLAYLIST("editPlaylist"),
    FEATURED_NEW_RELEASES("featuredNewReleases"),
    FULL_SCREEN_MENU("fullScreenMenu"),
    GIPHY_BROWSE("giphyBrowse"),
    PERSONALIZED_NEW_RELEASES("personalizedNewReleases"),
    PLAYLIST_BUILDER_SEARCH("playlistBuilderSearch"),
    PLAYLIST_BUILDER_WIZARD("playlistBuilderWizard"),
    PLAYLIST_BUILDER_WIZARD_LIST_VIEW("playlistBuilderWizardListView"),
    PLAYLIST_EDIT_METADATA("playlistEditMetadata"),
    PLAYLIST_EDIT_METADATA_CREATE_NEW_PLAYLIST("playlistEditMetadataCreateNewPlaylist"),
    STANDARD_UPSELL("standardUpsell");

    @NonNull
    public final String screenName;

    Screen(@NonNull String screenName) {
        this.screenName = screenName;
    }

    /**
     * In the library and downloaded gives the downloads detail, and in the library only gives the
     * library detail. Outside the library albumDownloaded is ignored, so (false, true) yields
     * ALBUM.
     */
    public static Screen getAlbumScreen(boolean inLibrary, boolean albumDownloaded) {
        if (inLibrary && albumDownloaded) {
            return ALBUM_LIBRARY_DOWNLOAD;
        } else if (inLibrary) {
            return ALBUM_LIBRARY;
        } else {
            return ALBUM;
        }
    }

    /**
     * Only the downloads flag chooses between the downloads list and the library list.
     */
    public static Screen getMyArtistsScreen(boolean downloads) {
        if (downloads) {
            return MY_ARTISTS_DOWNLOADS;
        } else {
            return MY_ARTISTS;
        }
    }

    /**
     * Makes the same choice as getMyArtistsScreen, for playlists.
     */
    public static Screen getMyPlaylistsScreen(boolean downloads) {
        if (downloads) {
            return MY_PLAYLISTS_DOWNLOADS;
        } else {
            return MY_PLAYLISTS;
        }
    }

    /** An artist's page: in the library (downloads or all) or from the catalog. */
    public static Screen forArtist(boolean inLibrary, boolean downloads) {
        // downloads is consulted only for library artists, so forArtist(false, true) still returns
        // ARTIST.
        if (inLibrary) {
            return getMyArtistsScreen(downloads);
        }
        return ARTIST;
    }

    /**
     * MY_TRACKS_DOWNLOADS reports myTracksDownloads, while MY_TRACKS reports myMusicLibraryTracks.
     */
    public static Screen forLibrary(boolean downloads) {
        return downloads ? MY_TRACKS_DOWNLOADS : MY_TRACKS;
    }

    public static Screen albumsScreen(boolean downloads) {
        return downloads ? MY_MUSIC_DOWNLOADS_ALBUMS : MY_MUSIC_LIBRARY_ALBUMS;
    }

    public static Screen favoritesScreen(boolean downloads) {
        return downloads ? MY_MUSIC_DOWNLOADS_FAVORITES : MY_MUSIC_LIBRARY_FAVORITES;
    }

    /**
     * Delegates to favoritesScreen, so true gives MY_MUSIC_DOWNLOADS_FAVORITES and false gives
     * MY_MUSIC_LIBRARY_FAVORITES.
     */
    public static Screen forDownloads(boolean downloads) {
        return favoritesScreen(downloads);
    }

    /** The screen of one playlist: the member's own, another member's, or an editorial one. */
    public static Screen create(String playlistId, com.zentevio.content.Playlist.Ownership ownership) {
        // Ownership is checked first, so an own playlist is MY_USER_PLAYLIST whatever its id. A
        // null ownership is not MINE and falls through to the id check.
        if (ownership == com.zentevio.content.Playlist.Ownership.MINE) {
            return MY_USER_PLAYLIST;
        }
        // Any id that fromId does not classify as MEMBER_PLAYLIST is reported as the editorial
        // playlist screen.
        return com.zentevio.content.ContentIdType.fromId(playlistId) == com.zentevio.content.ContentIdType.MEMBER_PLAYLIST
                ? OTHER_USER_PLAYLIST : FEATURED_PLAYLIST_DETAIL;
    }
}
