/*
 * Builds PlayContext instances from a type plus content data. Every overload packs content id,
 * name, downloads mode and, in two of them, the openFspOnStart flag into a Bundle with
 * AbstractPlayContext.buildDefaultBundle, then calls create(Type, Bundle). That method picks the
 * concrete class with a switch on the type. The Bundle is the only state handed on, and each
 * context reads its fields from it in its constructor. Two helpers at the end apply their own
 * defaults for playlists and stations.
 */
package com.zentevio.player.playcontext;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zentevio.content.ContentStation;
import com.zentevio.player.playcontext.video.AlbumVideosPlayContext;
import com.zentevio.player.playcontext.video.ArtistVideosPlayContext;
import com.zentevio.player.playcontext.video.DocumentariesPlayContext;
import com.zentevio.player.playcontext.video.GenreVideosPlayContext;
import com.zentevio.player.playcontext.video.LibraryVideosPlayContext;
import com.zentevio.player.playcontext.video.NewVideosPlayContext;
import com.zentevio.player.playcontext.video.PopularVideosPlayContext;
import com.zentevio.player.playcontext.video.SingleVideoPlayContext;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;

public class PlayContextFactory {

    @NonNull
    public static PlayContext create(
            @NonNull PlayContext.Type contextType,
            String contentId,
            String contentName) {
        // Delegates with downloadsMode false, the same default used by the other overloads that
        // take no downloads flag.
        return create(contextType, contentId, contentName, false);
    }

    @NonNull
    public static PlayContext createFromContent(PlayContext.Type contextType, ContentItem content) {
        // Only the item's id and name reach the bundle, with downloads mode false. A null item
        // throws here, before any context is built.
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(content.getId(), content.getName(), false);
        return create(contextType, bundle);
    }

    @NonNull
    public static PlayContext create(PlayContext.Type contextType, boolean downloadsMode) {
        // Id and name are both null, so the type and downloadsMode are all that the new context
        // receives.
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(null, null, downloadsMode);
        return create(contextType, bundle);
    }

    @NonNull
    public static PlayContext createFromContent(PlayContext.Type contextType, ContentItem content, boolean downloadsMode) {
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(content.getId(), content.getName(), downloadsMode);
        return create(contextType, bundle);
    }

    public static PlayContext create(PlayContext.Type contextType, String contentId, boolean downloadsMode) {
        // The name is left null; only the id and downloads mode are packed.
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(contentId, null, downloadsMode);
        return create(contextType, bundle);
    }

    public static PlayContext createFromContent(PlayContext.Type contextType, ContentItem content, boolean downloadsMode, boolean openFspOnStart) {
        // This overload and createFromContent(Type, String, String, boolean, boolean) are the only
        // ones in this class that use the four-argument buildDefaultBundle with openFspOnStart.
        // Every other path uses the three-argument form.
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(content.getId(), content.getName(), downloadsMode, openFspOnStart);
        return create(contextType, bundle);
    }

    @NonNull
    public static PlayContext create(PlayContext.Type contextType) {
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(null, null, false);
        return create(contextType, bundle);
    }

    public static PlayContext createFromContent(PlayContext.Type contextType, String contentId, String contentName,
                                                boolean downloadsMode, boolean openFspOnStart) {
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(contentId, contentName, downloadsMode, openFspOnStart);
        return create(contextType, bundle);
    }

    @NonNull
    public static PlayContext create(
            @NonNull PlayContext.Type contextType,
            String contentId,
            String contentName,
            boolean downloadsMode) {
        Bundle bundle = AbstractPlayContext.buildDefaultBundle(contentId, contentName, downloadsMode);
        return create(contextType, bundle);
    }

    @NonNull
    public static PlayContext create(PlayContext.Type contextType, Bundle bundle) {
        // This switch is the single mapping from type to class. A Type value without a case
        // reaches default and throws IllegalArgumentException, as TEST_URL, ALARM, LIVE_VIDEOS and
        // PLAYLIST_RADIO do now. A null type throws NullPointerException from the switch itself.
        switch (contextType) {
            case ALBUM:
                return new AlbumPlayContext(bundle);
            case ALBUM_IN_LIBRARY:
                return new AlbumInLibraryPlayContext(bundle);
            case ARTIST_TRACKS_IN_LIBRARY:
                return new ArtistTracksInLibraryPlayContext(bundle);
            case ARTIST_TOP_TRACKS:
                return new ArtistTopTracksPlayContext(bundle);
            case FAVORITE_TRACKS:
                return new FavoriteTracksPlayContext(bundle);
            // POPULAR_GENRE_TRACKS maps to GenreTopTracksPlayContext. GENRE_TOP_TRACKS has no case
            // and throws in default.
            case POPULAR_GENRE_TRACKS:
                return new GenreTopTracksPlayContext(bundle);
            case GENRE_KEY_TRACKS:
                return new GenreKeyTracksPlayContext(bundle);
            case GENRE_POPULAR_TRACKS:
                return new GenrePopularTracksPlayContext(bundle);
            case LIBRARY_TRACKS:
                return new LibraryTracksPlayContext(bundle);
            case CACHED_TRACKS:
                return new CachedTracksPlayContext(bundle);
            // NONE ignores the bundle and returns the shared EmptyPlayContext.INSTANCE, so every
            // NONE context from here is the same object.
            case NONE:
                return EmptyPlayContext.INSTANCE;
            case OFFLINE_RADIO_TRACKS:
                return new OfflineRadioTracksPlayContext(bundle);
            case PLAYLIST:
                return new PlaylistPlayContext(bundle);
            case QUEUE:
                return new QueuePlayContext(bundle);
            case NEW_RELEASE_SAMPLER:
                return new NewReleaseSamplerPlayContext(bundle);
            case TRACK:
                return new TrackPlayContext(bundle);
            case USER_CHARTS:
                return new UserChartsPlayContext(bundle);
            case USER_FAVORITES:
                return new UserFavoritesPlayContext(bundle);
            case TASTE_OVERLAP_NETWORK:
                return new TasteOverlapNetworkPlayContext(bundle);
            case TASTE_OVERLAP_SINGLE_USER:
                return new TasteOverlapSingleUserPlayContext(bundle);
            case TASTE_OVERLAP_TOP_LISTENERS:
                return new TasteOverlapTopListenersPlayContext(bundle);
            case TASTE_OVERLAP_TRENDING_TODAY:
                return new TasteOverlapTrendingTodayPlayContext(bundle);
            // STATION goes through StationsPlayContext's deprecated bundle constructor. Code
            // holding a ContentStation can call its public constructor instead.
            case STATION:
                return new StationsPlayContext(bundle);
            case ARTIST_VIDEOS:
                return new ArtistVideosPlayContext(bundle);
            case ALBUM_VIDEOS:
                return new AlbumVideosPlayContext(bundle);
            case POPULAR_VIDEOS:
                return new PopularVideosPlayContext(bundle);
            case DOCUMENTARIES:
                return new DocumentariesPlayContext(bundle);
            case NEW_VIDEOS:
                return new NewVideosPlayContext(bundle);
            case GENRE_TOP_VIDEOS:
                return new GenreVideosPlayContext(bundle);
            case TEST_STREAMS:
                return new TestStreamsPlayContext(bundle);
            case LIBRARY_VIDEOS:
                return new LibraryVideosPlayContext(bundle);
            case SINGLE_VIDEO:
                return new SingleVideoPlayContext(bundle);
            case ATMOS_ALBUM:
                return new AtmosAlbumPlayContext(bundle);
            case ATMOS_PLAYLIST:
                return new AtmosPlaylistPlayContext(bundle);
            case MATCHED_TRACKS:
                return new MatchedTracksPlayContext(bundle);
            case SHAZAM_MATCHED_TRACKS:
                return new ShazamMatchedTracksPlayContext(bundle);
            case LISTENING_HISTORY:
                return new ListeningHistoryPlayContext(bundle);
            default:
                throw new IllegalArgumentException("Missing factory method for PlayContext.Type: " + contextType.name());
        }
    }

    public static PlayContext createPlaylistPlayContext(Playlist2 playlist, boolean downloadsMode) {
        // Playlist2 is passed as a ContentItem, so its id and name are what reach the bundle;
        // openFspOnStart is always false here.
        return createFromContent(PlayContext.Type.PLAYLIST, playlist, downloadsMode, false);
    }

    @NonNull
    public static PlayContext createStationPlayContext(@NonNull ContentItem content, boolean skipInsteadOfStop) {
        // The item's raw id is passed through ContentStation.buildStationId whatever the item's
        // class, so the context holds that derived id rather than the item id.
        String contentId = ContentStation.buildStationId(content.getId());
        String contentName;
        // A ContentStation with a non-empty display name uses it. An empty or null display name,
        // or any other ContentItem, falls back to getName(), because TextUtils.isEmpty treats null
        // and "" alike.
        if (content instanceof ContentStation) {
            ContentStation station = (ContentStation) content;
            if (!TextUtils.isEmpty(station.getDisplayName())) {
                contentName = station.getDisplayName();
            } else {
                contentName = content.getName();
            }
        } else {
            contentName = content.getName();
        }
        return create(PlayContext.Type.STATION, contentId, contentName, skipInsteadOfStop);
    }
}
