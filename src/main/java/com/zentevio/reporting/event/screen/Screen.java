package com.zentevio.reporting.event.screen;

import androidx.annotation.NonNull;

/**
 * Library of constants for tracker screen names
 */
public enum Screen {

    /**
     * screenName holds the reported string, and it often differs from the constant name.
     * MY_BOOKMARKS, for example, reports "singleAudiobookBookmarks". Renaming a constant leaves
     * reporting unchanged, but editing a string changes it.
     */
    UNKNOWN("unknown"),
    HOME("home"),
    ALBUM_LIBRARY("myMusicLibraryAlbumsAlbumDetail"),
    ALBUM_LIBRARY_DOWNLOAD("myMusicDownloadsAlbumsAlbumDetail"),
    SETTINGS("settings"),
    FULL_PLAYER("fullPlayer"),
    FEATURED_POST_DETAIL("featuredPostDetail"),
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
     * Unlike most names here, this string has capitals and a space.
     */
    ENTER_MDN("AutoLogin Confirmation"),

    NEW_RELEASES_SAMPLER("newReleasesSampler"),
    ADD_TO_PLAYLIST("AddToPlaylist"),
    MY_BOOKMARKS("singleAudiobookBookmarks");

    @NonNull
    public final String screenName;

    Screen(@NonNull String screenName) {
        this.screenName = screenName;
    }

    /**
     * The downloaded flag counts only together with inLibrary; albumDownloaded alone still yields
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
     * true selects the downloads variant; false selects the library variant.
     */
    public static Screen getMyArtistsScreen(boolean downloads) {
        if (downloads) {
            return MY_ARTISTS_DOWNLOADS;
        } else {
            return MY_ARTISTS;
        }
    }

    public static Screen getMyPlaylistsScreen(boolean downloads) {
        if (downloads) {
            return MY_PLAYLISTS_DOWNLOADS;
        } else {
            return MY_PLAYLISTS;
        }
    }
}
