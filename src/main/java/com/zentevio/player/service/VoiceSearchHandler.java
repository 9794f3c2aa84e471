/*
 * Turns a voice search request into a play context the player can start, returned as an RxJava
 * Single. The public entry point dispatches on the request type to one of two paths. One is a
 * playlist, artist, album or track search through the search service. The other is a play-anything
 * choice that depends on offline mode, on whether any tracks are downloaded, and on the favorites
 * count. A search with no hit maps to the empty play context. The entry point also maps stream
 * errors to it, so a fruitless or failed search ends in the empty context rather than an error.
 */
package com.zentevio.player.service;

import io.reactivex.rxjava3.core.Single;

import android.text.TextUtils;

import com.torraria.player.mediasession.VoiceSearchParams;
import com.torraria.service.network.SearchService;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.napi.NapiSearchService;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.ListUtils;
import com.zentevio.util.ContentUtils;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;

import offlinestatus.OfflineStatusManager;

import java.util.Collections;

public class VoiceSearchHandler {

    /**
     * Only the offline play-anything path reads the offline library, and the status manager
     * chooses between offline and online play-anything. The search service backs every query-based
     * search.
     */
    private final OfflineLibrary downloadsDatabase;
    private final OfflineStatusManager offlineStatusManager;
    private final NapiSearchService searchService;

    public VoiceSearchHandler(NapiSearchService searchService, OfflineLibrary downloadsDatabase, OfflineStatusManager offlineStatusManager) {
        this.searchService = searchService;
        this.downloadsDatabase = downloadsDatabase;
        this.offlineStatusManager = offlineStatusManager;
    }

    /**
     * Free-form queries and genres both go to the playlist search, each using a different field of
     * the params as the query text. Any type without a case yields the empty context.
     */
    private Single<PlayContext> create(VoiceSearchParams searchParams) {
        switch (searchParams.type) {
            case UNSTRUCTURED:
                return doPlaylistSearchAndPlayMostPopular(searchParams.query);
            case PLAY_ANYTHING:
                return doPlayAnything();
            case GENRE:
                return doPlaylistSearchAndPlayMostPopular(searchParams.genre);
            case ARTIST:
                return doArtistSearch(searchParams.artist);
            case ALBUM:
                return doAlbumSearch(searchParams.album);
            case TRACK:
                return doTrackSearch(searchParams.track);
            default:
                return getDefaultResult();
        }
    }

    /**
     * The downloaded track list is only tested for emptiness. With at least one download the
     * result is a library-tracks context with no id; with none, offline play-anything gives the
     * empty context.
     */
    private Single<PlayContext> createAnythingForOffline() {
        return this.downloadsDatabase.getDownloadedTracks()
            .map(tracks -> {
                if (tracks.isEmpty()) {
                    return EmptyPlayContext.INSTANCE;
                }
                return PlayContextFactory.create(PlayContext.Type.LIBRARY_TRACKS, null, true);
            });
    }

    /**
     * The test is strictly greater than ten, so 11 favorites plays favorites while exactly 10
     * falls back to popular genre tracks.
     */
    private PlayContext createAnythingForOnline() {
        if (ContentUtils.getFavoritesCount() > 10) {
            return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS);
        }
        return PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS);
    }

    private Single<PlayContext> doAlbumSearch(String voiceQuery) {
        // A null or empty query skips the network and answers at once with the empty context; the
        // artist, track and playlist searches do the same.
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        // firstOrError keeps only the first emission. If the search completes without one, the
        // resulting error becomes the empty context in the public entry point.
        return this.searchService.searchByType(voiceQuery, SearchService.Type.ALBUM, 1, 0)
            .firstOrError()
            .map(result -> {
                Album album = result.getAlbum();
                // A result that carries no album maps to the empty context instead of an error.
                if (album != null) {
                    return PlayContextFactory.create(PlayContext.Type.ALBUM, album.getId(), album.getName(), false);
                }
                return EmptyPlayContext.INSTANCE;
            });
    }

    private Single<PlayContext> doArtistSearch(String voiceQuery) {
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        return this.searchService.searchByType(voiceQuery, SearchService.Type.ARTIST, 1, 0)
            .firstOrError()
            .map(result -> {
                Artist artist = result.getArtist();
                // An artist hit becomes an artist-top-tracks context named after the artist.
                if (artist != null) {
                    return PlayContextFactory.create(PlayContext.Type.ARTIST_TOP_TRACKS, artist.getId(), artist.getName(), false);
                }
                return EmptyPlayContext.INSTANCE;
            });
    }

    private Single<PlayContext> doPlayAnything() {
        // The offline check here, and the favorites count on the online side, are read when this
        // method runs, not at subscription, because Single.just receives an already built value.
        if (this.offlineStatusManager.isOfflineMode()) {
            return createAnythingForOffline();
        }
        return Single.just(createAnythingForOnline());
    }

    private Single<PlayContext> doPlaylistSearchAndPlayMostPopular(String voiceQuery) {
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        // Playlists are searched rather than a single typed result, and the best one is chosen
        // locally below.
        return this.searchService.searchPlaylists(voiceQuery, 20)
            .firstOrError()
            .map(playlists -> {
                // No playlists ends in the empty context before any sorting happens.
                if (ListUtils.isEmpty(playlists)) {
                    return EmptyPlayContext.INSTANCE;
                }
                // Sorts the emitted list in place with the most-popular comparator and takes its
                // head, so the list handed in by the search is reordered.
                Collections.sort(playlists, Playlist.MostPopular.comparator());
                Playlist playlist = playlists.get(0);
                return PlayContextFactory.create(PlayContext.Type.PLAYLIST, playlist.getId(), playlist.getName(), false);
            });
    }

    private Single<PlayContext> doTrackSearch(String voiceQuery) {
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        return this.searchService.searchByType(voiceQuery, SearchService.Type.TRACK, 1, 0)
            .firstOrError()
            .map(result -> {
                Track track = result.getTrack();
                // A track hit plays just that track; no hit gives the empty context.
                if (track != null) {
                    return PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), track.getName(), false);
                }
                return EmptyPlayContext.INSTANCE;
            });
    }

    /**
     * A ready-made Single holding the empty context, used wherever there is nothing to search for.
     */
    private Single<PlayContext> getDefaultResult() {
        return Single.just(EmptyPlayContext.INSTANCE);
    }

    /**
     * The only public entry point; every request type ends here in one Single whichever path
     * create chose.
     */
    public Single<PlayContext> createPlayContextFromVoiceSearch(VoiceSearchParams voiceSearchParams) {
        // Any failure during the search falls back to an empty play context. The search answers on a
        // background thread; the result is handed on on the main thread, where the player is driven.
        return create(voiceSearchParams).onErrorReturn(throwable -> EmptyPlayContext.INSTANCE)
                .observeOn(schedulers.AppSchedulers.mainThread());
    }

}
