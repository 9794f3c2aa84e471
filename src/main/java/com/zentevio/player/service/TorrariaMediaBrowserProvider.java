/*
 * Serves the media browser tree to MediaBrowserServiceCompat clients. getRoot returns EMPTY_ROOT
 * for logged-out users and ROOT otherwise, and loadChildren switches on the parent id to build
 * each folder. ROOT lists the online entries, or only the downloads folder when the device is
 * offline. Folders that need network or database data call result.detach() first and deliver later
 * from subscription callbacks. All deliveries go through sendResult or sendEmptyListResult, which
 * handle empty lists in one place. Playable and browsable entries are built by MediaItemConverter.
 */
package com.zentevio.player.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.torraria.service.network.types.PlaylistSortType;
import com.torraria.service.network.types.TimeRange;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Album;
import com.zentevio.content.ContentGenre;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContext.Type;
import com.zentevio.player.mediasession.events.AndroidAutoTapEvent;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.reporting.EventReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zentevio.util.AppSettings;
import com.zentevio.util.BitmapUtils;
import com.zentevio.util.CompatUtil;
import com.zentevio.util.ListUtils;

import android.text.TextUtils;

import com.zentevio.downloads.OfflineLibrary;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.content.util.Sort;
import com.zentevio.napi.ServiceRegistry;

import com.torraria.player.mediasession.MediaBrowserProvider;


public class TorrariaMediaBrowserProvider implements MediaBrowserProvider, Serializable {

    /**
     * These ids are the roots and browsable folder ids; each one must match a case in
     * loadChildren, or choosing that folder falls through to the default empty result.
     */
    private static final String ROOT_ID = "ROOT";
    private static final String EMPTY_ROOT_ID = "EMPTY_ROOT";
    private static final String MY_PLAYLISTS_ID = "MY_PLAYLISTS";
    private static final String RECENTLY_PLAYED_ID = "RECENTLY_PLAYED";
    private static final String DOWNLOADS_ID = "DOWNLOADS";
    private static final String DOWNLOADED_ALBUMS_ID = "DOWNLOADS_ALBUMS";
    private static final String DOWNLOADED_PLAYLISTS_ID = "DOWNLOADS_PLAYLISTS";

    /**
     * Looked up once, when the provider is constructed, and used for the tap events that
     * loadChildren reports.
     */
    private final EventReporter eventReportingManager = DependenciesManager.get().getEventReportingManager();

    @Override
    public MediaBrowserServiceCompat.BrowserRoot getRoot(final String clientPackageName,
                           final int clientUid,
                           final Bundle rootHints) {
        // Logged-out clients get the empty root, and loadChildren then sends an empty list and
        // puts the session into an error state with a login message.
        if(!DependenciesManager.get().getLoginManager().isLoggedIn()){
            return new MediaBrowserServiceCompat.BrowserRoot(EMPTY_ROOT_ID, null);
        }
        return new MediaBrowserServiceCompat.BrowserRoot(ROOT_ID, null);
    }

    @Override
    public void loadChildren(
            final Context context,
            final String parentId,
            final MediaBrowserServiceCompat.Result<List<MediaItem>> result,
            final MediaSessionCompat mediaSession) {
        switch (parentId) {
            case ROOT_ID:
                // When offline, the root shows the downloads folder's entries directly, because
                // the online folders could not load.
                if (DependenciesManager.get().getOfflineManager().isOffline()) {
                    loadDownloadsItems(result);
                } else {
                    loadRootItems(result);
                }
                break;
            case EMPTY_ROOT_ID:
                // The empty result is sent first so the client's request completes, and the
                // session error then explains why the list is empty.
                sendResult(new ArrayList<>(), result);
                setMediaSessionError(mediaSession, getMediaSessionError(context));
                break;
            case MY_PLAYLISTS_ID:
                eventReportingManager.report(new AndroidAutoTapEvent("myPlaylists"));
                loadMyPlaylists(result);
                break;
            case RECENTLY_PLAYED_ID:
                eventReportingManager.report(new AndroidAutoTapEvent("recentlyPlayed"));
                loadRecentlyPlayed(result);
                break;
            case DOWNLOADS_ID:
                loadDownloadsItems(result);
                break;
            case DOWNLOADED_ALBUMS_ID:
                loadDownloadedAlbums(result);
                break;
            case DOWNLOADED_PLAYLISTS_ID:
                loadDownloadedPlaylists(result);
                break;
            default:
                // Unknown parent ids, including ids of playable items, get an empty result instead
                // of leaving the request unanswered.
                sendEmptyListResult(result);
                break;
        }
    }

    private void setMediaSessionError(MediaSessionCompat mediaSession, final String message) {
        // Sets the session's playback state to STATE_ERROR with the given message; the position is
        // 0 and the speed is 1.
        final PlaybackStateCompat mediaSessionState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_ERROR, 0L, 1)
                .setErrorMessage(1, message)
                .build();
        mediaSession.setPlaybackState(mediaSessionState);
    }

    private String getMediaSessionError(final Context context) {
        // Stays null while the user is logged in, so the error message is only filled in for the
        // logged-out case.
        String error = null;
        if(!DependenciesManager.get().getLoginManager().isLoggedIn()){
            error = context.getString(R.string.auto_error_not_logged_in, context.getString(R.string.app_name));
        }
        return error;
    }

    private void loadRootItems(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        final List<MediaItem> items = new ArrayList<>();
        // Detaching is required before returning, because the result is only sent later when the
        // favourite-genre request finishes; MediaBrowserServiceCompat throws if a result is
        // neither sent nor detached.
        result.detach();

        items.add(createBrowsableItem(DOWNLOADS_ID, R.string.auto_downloads, R.drawable.ic_download));
        items.add(createBrowsableItem(RECENTLY_PLAYED_ID, R.string.auto_recently_played, R.drawable.ic_recent));
        items.add(createPlayableItem(Type.FAVORITE_TRACKS, R.string.auto_favorites, R.drawable.ic_heart, false));
        items.add(createBrowsableItem(MY_PLAYLISTS_ID, R.string.auto_playlists, R.drawable.ic_playlist_n21));
        items.add(createPlayableItem(Type.NEW_RELEASE_SAMPLER, R.string.auto_torraria_mix, R.drawable.ic_auto_my_torraria_mix, false));
        items.add(createPlayableItem(Type.USER_CHARTS, R.string.auto_top_charts, R.drawable.ic_topchart, false));
        // The partly filled list is handed to the genre loader, which appends at most one genre
        // entry and sends the list. The root order is downloads, recently played, favourites,
        // playlists, mix, top charts, then the genre entry if there is one.
        loadFavoriteGenre(result, items);
    }

    private void loadRecentlyPlayed(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        result.detach();
        getDataService().getProfileService()
                .getProfileItems(160)
                .subscribe( contentItems -> {
                    final List<MediaItem> items = new ArrayList<>();
                    for(final ContentItem contentItem : contentItems) {
                        items.add(MediaItemConverter.createRecentlyPlayedMediaItem(getContext(), contentItem));
                    }
                    // Sent through sendResult, so an empty profile list becomes the empty-list
                    // form chosen by sendEmptyListResult.
                    sendResult(items, result);
                }, error -> sendEmptyListResult(result));
    }

    private void loadMyPlaylists(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        result.detach();
        getDataService()
                .getPlaylistService()
                .getPlaylists(0, 50, PlaylistSortType.DATE_MODIFIED, new NetworkCallback<ContentPage<Playlist2>>() {
                    @Override
                    public void onSuccess(ContentPage<Playlist2> response) {
                        List<MediaItem> items = new ArrayList<>();

                        // Each online playlist becomes a playable item with shuffle off.
                        for (Playlist2 playlistItem : response.getItems()) {
                            items.add(MediaItemConverter.createPlayableMediaItem(Type.PLAYLIST, playlistItem, false));
                        }
                        sendResult(items, result);
                    }

                    @Override
                    public void onError(Exception exception) {
                        // A failed playlist request still completes the detached result, with an
                        // empty list.
                        sendEmptyListResult(result);
                    }
                });
    }

    private void loadFavoriteGenre(
            final MediaBrowserServiceCompat.Result<List<MediaItem>> result, final List<MediaItem> items) {
        final String userId = AppSettings.getUserGuid();
        // With an empty user guid, isAll is true and the first argument to getTopGenres becomes
        // false.
        final boolean isAll = TextUtils.isEmpty(userId);
        ServiceRegistry.getChartsService().getTopGenres(!isAll, userId, 1, TimeRange.getDefaultForUserCharts())
                .subscribe(genres -> {
                    // Only the first genre returned is used, and its title is built from a string
                    // resource that includes the genre name.
                    if (!genres.isEmpty()) {
                        final ContentGenre genre = genres.get(0);
                        final ContentItem contentItem = new ContentGenre(
                                getContext().getString(R.string.auto_genre_top_tracks, genre.getName()),
                                genre.getId(), null);
                        items.add(MediaItemConverter.createGenreMediaItem(contentItem, buildIconBitmap(R.drawable.ic_genre)));
                    }
                    sendResult(items, result);
                }, error -> sendResult(items, result));
    }

    private void loadDownloadsItems(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        // Built synchronously from fixed entries, so no detach is needed.
        final List<MediaItem> items = new ArrayList<>();
        // Downloaded tracks are offered as one playable entry with shuffle on, next to browsable
        // album and playlist folders.
        items.add(createPlayableItem(Type.LIBRARY_TRACKS, R.string.tracks, R.drawable.ic_auto_downloaded_tracks, true));
        items.add(createBrowsableItem(DOWNLOADED_ALBUMS_ID, R.string.albums, R.drawable.ic_auto_downloaded_albums));
        items.add(createBrowsableItem(DOWNLOADED_PLAYLISTS_ID, R.string.playlists, R.drawable.ic_auto_downloaded_playlist));
        sendResult(items, result);
    }

    private void loadDownloadedAlbums(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        result.detach();
        getDatabaseManager().getDownloadedAlbums()
                .subscribe(albumItems -> {
                    final List<MediaItem> items = new ArrayList<>();
                    for (Album albumItem : albumItems) {
                        // Each downloaded album becomes a playable ALBUM_IN_LIBRARY item with
                        // shuffle on.
                        items.add(MediaItemConverter.createPlayableMediaItem(Type.ALBUM_IN_LIBRARY, albumItem, true));
                    }
                    sendResult(items, result);
                }, error -> sendEmptyListResult(result));
    }

    private void loadDownloadedPlaylists(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        result.detach();
        // Downloaded playlists are read sorted by date, and that order is kept in the item list.
        getDatabaseManager().getDownloadedPlaylists(Sort.DATE)
                .subscribe(playlistItems -> {
                    final List<MediaItem> items = new ArrayList<>();
                    for (Playlist playlistItem : playlistItems) {
                        items.add(MediaItemConverter.createPlayableMediaItem(Type.PLAYLIST, playlistItem, true));
                    }
                    sendResult(items, result);
                }, error -> sendEmptyListResult(result));
    }

    /** The playback service leaves searches to MediaBrowserServiceCompat (no results): nothing calls this. */
    @Override
    public void onSearch(final String query, final Bundle extras, final MediaBrowserServiceCompat.Result result) {
        sendEmptyListResult(result);
    }

    private MediaItem createPlayableItem(PlayContext.Type contextType, int titleRes, int iconRes, boolean useShuffleMode) {
        return MediaItemConverter.createPlayableMediaItem(contextType, getContext().getString(titleRes), useShuffleMode, buildIconBitmap(iconRes));
    }

    private MediaItem createBrowsableItem(final String itemId, final int titleRes, final int iconRes) {
        return MediaItemConverter.createBrowsableMediaItem(itemId, getContext().getString(titleRes), buildIconBitmap(iconRes));
    }

    private Bitmap buildIconBitmap(final int iconRes) {
        // Every icon is rendered as a 128 by 128 bitmap from the drawable resource.
        return BitmapUtils.getBitmap(getContext(), iconRes, 128, 128);
    }

    private void sendResult(final List<MediaItem> items, final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        // Empty lists are routed to sendEmptyListResult, so each caller gets the same
        // null-or-empty handling.
        if (ListUtils.isEmpty(items)) {
            sendEmptyListResult(result);
        } else {
            result.sendResult(items);
        }
    }

    private void sendEmptyListResult(final MediaBrowserServiceCompat.Result<List<MediaItem>> result) {
        // CompatUtil decides whether an empty folder is reported as null or as an empty list.
        if (CompatUtil.shouldSendNullForEmptyList()) {
            result.sendResult(null);
        } else {
            result.sendResult(new ArrayList<>());
        }
    }

    private Context getContext() {
        // Uses the application context, so the provider holds no reference to a service or
        // activity context.
        return RhapsodyApplication.getAppContext();
    }

    private OfflineLibrary getDatabaseManager() {
        return DependenciesManager.get().getOfflineLibrary();
    }

    public DataService getDataService() {
        return DependenciesManager.get().getDataService();
    }

}
