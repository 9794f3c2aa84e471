/*
 * Serves the browse tree shown by media session clients such as Android Auto, and adds the custom
 * actions shown with the current playback state. getRoot returns an empty root when the user is
 * not logged in or is an unradio user, reporting the reason through the error handler; otherwise
 * it returns the real root. loadChildren maps each node id to a loader. The fixed menus are built
 * at once, recently played items, playlists and the favorite genre are fetched over the network,
 * and downloaded content is read from the local database. Every loader finishes with sendResult or
 * sendEmptyListResult.
 */
package com.zentevio.player.mediasession;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat.BrowserRoot;
import androidx.media.MediaBrowserServiceCompat.Result;

import com.torraria.player.mediasession.MediaBrowserProvider;
import com.torraria.service.network.types.PlaylistSortType;
import com.torraria.service.network.types.TimeRange;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Album;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentItem;
import com.zentevio.content.GenreItem;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.content.data.DatabaseSortOrder;
import com.zentevio.database.Database;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.mediasession.events.AndroidAutoTapEvent;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.reporting.EventReporter;
import com.zentevio.util.BitmapUtils;
import com.zentevio.util.CompatUtil;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TorrariaMediaBrowserProvider implements MediaBrowserProvider, Serializable {
    /**
     * These are the node ids that loadChildren switches on. The two downloads sub-ids are derived
     * from DOWNLOADS_ID, giving for example DOWNLOADS_ALBUMS.
     */
    private static final String EMPTY_ROOT_ID = "EMPTY_ROOT";
    private static final String ROOT_ID = "ROOT";
    private static final String DOWNLOADS_ID = "DOWNLOADS";
    private static final String DOWNLOADED_ALBUMS_ID = DOWNLOADS_ID + "_ALBUMS";
    private static final String DOWNLOADED_PLAYLISTS_ID = DOWNLOADS_ID + "_PLAYLISTS";
    private static final String RECENTLY_PLAYED_ID = "RECENTLY_PLAYED";
    private static final String MY_PLAYLISTS_ID = "MY_PLAYLISTS";
    /**
     * Resolved once, when the provider is created, and used for the tap events in loadChildren.
     */
    private EventReporter eventReportingManager = DependenciesManager.get().getEventReporter();

    @Override
    public BrowserRoot getRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // An empty root still lets the client connect. loadChildren answers EMPTY_ROOT with no
        // items, so nothing can be browsed until both checks pass.
        final AppDependencies dependencies = DependenciesManager.get();
        final Context context = getContext();
        if (!dependencies.getLoginManager().isLoggedIn()) {
            // The not-logged-in message takes the app name as its format argument.
            onError(context.getString(R.string.auto_error_not_logged_in, context.getString(com.torderia.sdk.R.string.app_name)));
            return new BrowserRoot(EMPTY_ROOT_ID, null);
        }

        if (dependencies.getAccountManager().isUnradioUser()) {
            onError(context.getString(R.string.auto_error_unradio));
            return new BrowserRoot(EMPTY_ROOT_ID, null);
        }

        return new BrowserRoot(ROOT_ID, null);
    }

    private void onError(String message) {
        // Passes the message, together with the application context, to the media browser error
        // handler taken from DependenciesManager.
        DependenciesManager.get().getMediaBrowserErrorHandler().onMediaBrowserError(getContext(), message);
    }

    @Override
    public void loadChildren(Context context, String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Any id not listed here, including the media id of a playable item, gets an empty result.
        switch (parentId) {
            case EMPTY_ROOT_ID:
                sendResult(new ArrayList<MediaBrowserCompat.MediaItem>(), result);
                return;
            case ROOT_ID:
                // In offline mode only the downloaded content can be browsed
                if (DependenciesManager.get().getOfflineModeManager().isOfflineMode()) {
                    loadDownloadsItems(result);
                } else {
                    loadRootItems(result);
                }
                return;
            case MY_PLAYLISTS_ID:
                // Tap events are reported only for the two network-backed folders, and before
                // their load starts.
                eventReportingManager.report(new AndroidAutoTapEvent("myPlaylists"));
                loadMyPlaylists(result);
                return;
            case RECENTLY_PLAYED_ID:
                eventReportingManager.report(new AndroidAutoTapEvent("recentlyPlayed"));
                loadRecentlyPlayed(result);
                return;
            case DOWNLOADS_ID:
                loadDownloadsItems(result);
                return;
            case DOWNLOADED_ALBUMS_ID:
                loadDownloadedAlbums(result);
                return;
            case DOWNLOADED_PLAYLISTS_ID:
                loadDownloadedPlaylists(result);
                return;
            default:
                sendEmptyListResult(result);
        }
    }

    /**
     * Built synchronously. Downloaded tracks play directly as LIBRARY_TRACKS with the downloaded
     * flag set, while downloaded albums and playlists open sub-folders that are read from the
     * database.
     */
    private void loadDownloadsItems(Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> downloadItems = new ArrayList<>();
        downloadItems.add(createPlayableItem(PlayContext.Type.LIBRARY_TRACKS, R.string.auto_downloads_tracks, R.drawable.ic_auto_downloaded_tracks, true));
        downloadItems.add(createBrowsableItem(DOWNLOADED_ALBUMS_ID, R.string.auto_downloads_albums, R.drawable.ic_auto_downloaded_albums));
        downloadItems.add(createBrowsableItem(DOWNLOADED_PLAYLISTS_ID, R.string.auto_downloads_playlists, R.drawable.ic_auto_downloaded_playlist));
        sendResult(downloadItems, result);
    }

    @Override
    public void addCustomActions(PlaybackStateCompat.Builder appStateBuilder) {
        // Nothing is added when no track is current. The favorite toggle is offered only when not
        // in offline mode, and its label and icon depend on whether the current track is already a
        // favorite. Shuffle is left out in radio mode. Favorite and ToggleShuffle are the action
        // ids the session receives when a button is pressed.
        final PlayerContentSequencer contentSequencer = DependenciesManager.get().getPlayerContentSequencer();
        final Track currentTrack = contentSequencer.getCurrentTrack();
        if (currentTrack == null) {
            return;
        }
        final Context context = getContext();
        final String currentTrackId = currentTrack.getId();
        if (!DependenciesManager.get().getOfflineModeManager().isOfflineMode()) {
            if (ContentUtils.isFavoriteTrack(currentTrackId)) {
                appStateBuilder.addCustomAction("Favorite", context.getString(R.string.auto_remove_favorite_track), R.drawable.ic_favorite_auto_full);
            } else {
                appStateBuilder.addCustomAction("Favorite", context.getString(R.string.auto_favorite_track), R.drawable.ic_favorite_auto_empty);
            }
        }
        if (!contentSequencer.isRadioMode()) {
            if (AppSettings.isShuffleEnabled()) {
                appStateBuilder.addCustomAction("ToggleShuffle", context.getString(R.string.auto_disable_shuffle), R.drawable.ic_auto_shuffle_b_on);
            } else {
                appStateBuilder.addCustomAction("ToggleShuffle", context.getString(R.string.auto_shuffle), R.drawable.ic_auto_shuffle_b_off);
            }
        }
    }

    private void loadRootItems(Result<List<MediaBrowserCompat.MediaItem>> result) {
        final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        // The result must be detached before this method returns, because the list is sent later
        // from the favorite-genre network callback. The six fixed entries are added first, so they
        // come before any genre entry.
        result.detach();
        items.add(createBrowsableItem(DOWNLOADS_ID, R.string.auto_downloads, R.drawable.ic_auto_downloads));
        items.add(createBrowsableItem(RECENTLY_PLAYED_ID, R.string.auto_recently_played, R.drawable.ic_auto_recently_played));
        items.add(createPlayableItem(PlayContext.Type.FAVORITE_TRACKS, R.string.auto_favorites, R.drawable.ic_auto_my_favourites, false));
        items.add(createBrowsableItem(MY_PLAYLISTS_ID, R.string.auto_playlists, R.drawable.ic_auto_my_playlist));
        items.add(createPlayableItem(PlayContext.Type.NEW_RELEASE_SAMPLER, R.string.auto_torraria_mix, R.drawable.ic_auto_my_torraria_mix, false));
        items.add(createPlayableItem(PlayContext.Type.USER_CHARTS, R.string.auto_top_charts, R.drawable.ic_auto_my_top_charts, false));
        loadFavoriteGenre(result, items);
    }

    /**
     * Requests top genres for the saved favorite genre id. On success, the first genre returned
     * becomes a playable top-tracks item whose title contains the genre name. On error or an empty
     * response, the fixed root items are sent alone, so the detached result is always answered.
     */
    private void loadFavoriteGenre(final Result<List<MediaBrowserCompat.MediaItem>> result, final List<MediaBrowserCompat.MediaItem> items) {
        final String favoriteGenreId = AppSettings.getFavoriteGenreId();
        NapiClient.get().getTopGenres(getContext(), favoriteGenreId, 1, TimeRange.getDefaultForUserCharts(), new NetworkCallback<List<ContentGenre>>() {
            @Override
            public void onSuccess(List<ContentGenre> content) {
                if (!content.isEmpty()) {
                    final ContentGenre favoriteGenre = content.get(0);
                    // The genre item's id is the genre id and its title is the formatted label,
                    // which buildMediaId later places in the media id as content id and name.
                    final GenreItem genre = new GenreItem(favoriteGenre.getId(), getContext().getString(R.string.auto_genre_top_tracks, favoriteGenre.getName()));
                    final MediaBrowserCompat.MediaItem genreItem = MediaItemConverter.createGenreMediaItem(genre, buildIconBitmap(R.drawable.ic_auto_genre));
                    items.add(genreItem);
                }
                sendResult(items, result);
            }

            @Override
            public void onError(Exception e) {
                sendResult(items, result);
            }
        });
    }

    /**
     * The title is resolved from a string resource and the icon is decoded from a drawable, both
     * through the application context.
     */
    private MediaBrowserCompat.MediaItem createBrowsableItem(String id, int titleResId, int iconResId) {
        return MediaItemConverter.createBrowsableMediaItem(
                id,
                getContext().getString(titleResId),
                buildIconBitmap(iconResId));
    }

    private MediaBrowserCompat.MediaItem createPlayableItem(PlayContext.Type contextType, int titleResId, int iconResId, boolean downloaded) {
        return MediaItemConverter.createPlayableMediaItem(
                contextType,
                getContext().getString(titleResId),
                downloaded,
                buildIconBitmap(iconResId));
    }

    private void loadRecentlyPlayed(final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Detached before the network request. Each returned item becomes a playable entry whose
        // play context follows the type of its id. A failed request answers with an empty list, so
        // the result is not left waiting.
        result.detach();
        getDataService().getProfileService().getRecentlyPlayed(20, new NetworkCallback<List<ContentItem>>() {
            @Override
            public void onSuccess(List<ContentItem> content) {
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                for (ContentItem contentItem : content) {
                    mediaItems.add(MediaItemConverter.createRecentlyPlayedMediaItem(getContext(), contentItem));
                }
                sendResult(mediaItems, result);
            }

            @Override
            public void onError(Exception e) {
                sendEmptyListResult(result);
            }
        });
    }

    private void loadMyPlaylists(final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Fetches page 0 of the user's playlists, sorted by date modified, and turns each one into
        // a playable PLAYLIST item that is not marked downloaded. A failure answers with an empty
        // list.
        result.detach();
        final int pageNumber = 0;
        getDataService().getPlaylistService().getPlaylists(pageNumber, 50, PlaylistSortType.DATE_MODIFIED, new NetworkCallback<ContentPage<Playlist2>>() {
            @Override
            public void onSuccess(ContentPage<Playlist2> content) {
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                for (Playlist2 playlist : content.getItems()) {
                    mediaItems.add(MediaItemConverter.createPlayableMediaItem(PlayContext.Type.PLAYLIST, playlist, false));
                }
                sendResult(mediaItems, result);
            }

            @Override
            public void onError(Exception e) {
                sendEmptyListResult(result);
            }
        });
    }

    private void loadDownloadedPlaylists(Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.detach();
        // Reads the downloaded playlists from the local database, sorted by
        // DatabaseSortOrder.DATE, and sends them before returning. Each item is marked downloaded,
        // and playFromMediaId decodes that flag into the play context.
        final List<Playlist2> downloadedPlaylists = getDatabaseManager().getDownloadedPlaylists(DatabaseSortOrder.DATE);
        final List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (Playlist2 playlist : downloadedPlaylists) {
            mediaItems.add(MediaItemConverter.createPlayableMediaItem(PlayContext.Type.PLAYLIST, playlist, true));
        }
        sendResult(mediaItems, result);
    }

    private void loadDownloadedAlbums(Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.detach();
        // Downloaded albums play as ALBUM_IN_LIBRARY with the downloaded flag set, so they resolve
        // to the library copy and not to the catalogue album.
        final List<Album> downloadedAlbums = getDatabaseManager().getDownloadedAlbums();
        final List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (Album album : downloadedAlbums) {
            mediaItems.add(MediaItemConverter.createPlayableMediaItem(PlayContext.Type.ALBUM_IN_LIBRARY, album, true));
        }
        sendResult(mediaItems, result);
    }

    private void sendResult(List<MediaBrowserCompat.MediaItem> mediaItems, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // A list that ListUtils reports as empty goes through sendEmptyListResult, so every empty
        // answer takes the same form.
        if (ListUtils.isEmpty(mediaItems)) {
            sendEmptyListResult(result);
            return;
        }
        result.sendResult(mediaItems);
    }

    private void sendEmptyListResult(Result<List<MediaBrowserCompat.MediaItem>> result) {
        // CompatUtil decides whether "no children" is sent as null or as an empty list.
        if (CompatUtil.shouldSendNullForEmptyList()) {
            result.sendResult(null);
        } else {
            result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
        }
    }

    private Database getDatabaseManager() {
        return DependenciesManager.get().getDatabase();
    }

    public DataService getDataService() {
        return DependenciesManager.get().getDataService();
    }

    private Context getContext() {
        // Always the application context, which is also used where loadChildren is given a context
        // of its own.
        return RhapsodyApplication.getAppContext();
    }

    private Bitmap buildIconBitmap(int resDrawable) {
        // Every browse icon is decoded here from a drawable resource, using the same fixed size
        // arguments of 128 and 128.
        return BitmapUtils.getBitmap(getContext(), resDrawable, 128, 128);
    }
}
