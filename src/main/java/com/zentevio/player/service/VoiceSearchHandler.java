package com.zentevio.player.service;

import K8.B;

import android.text.TextUtils;

import com.torraria.player.mediasession.VoiceSearchParams;
import com.torraria.service.network.SearchService;
import com.zentevio.downloads.RxDownloadsDatabase;
import com.zentevio.napi.NapiSearchService;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.ListUtils;
import com.zentevio.util.PlaybackUtils;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;

import offlinestatus.OfflineStatusManager;

import java.util.Collections;

/**
 * Turns voice search params into one PlayContext. Every path ends in a play context, and
 * EmptyPlayContext stands for "nothing to play" rather than an error.
 */
class VoiceSearchHandler {

    private final RxDownloadsDatabase downloadsDatabase;
    private final OfflineStatusManager offlineStatusManager;
    private final NapiSearchService searchService;

    VoiceSearchHandler(NapiSearchService searchService, RxDownloadsDatabase downloadsDatabase, OfflineStatusManager offlineStatusManager) {
        this.searchService = searchService;
        this.downloadsDatabase = downloadsDatabase;
        this.offlineStatusManager = offlineStatusManager;
    }

    private B<PlayContext> create(VoiceSearchParams searchParams) {
        // UNSTRUCTURED and GENRE share the playlist search, fed the free query or the genre name.
        // Types without a case fall through to the empty result.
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

    private B<PlayContext> createAnythingForOffline() {
        return this.downloadsDatabase.getLibraryTracks()
            .A(tracks -> {
                // With no downloaded library tracks, offline mode has nothing to play.
                if (tracks.isEmpty()) {
                    return EmptyPlayContext.INSTANCE;
                }
                return PlayContextFactory.create(PlayContext.Type.LIBRARY_TRACKS, null, true);
            });
    }

    private PlayContext createAnythingForOnline() {
        // Strictly greater than 10, so a count of exactly 10 still gets popular genre tracks.
        if (PlaybackUtils.getCount() > 10) {
            return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS);
        }
        return PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS);
    }

    private B<PlayContext> doAlbumSearch(String voiceQuery) {
        // A null or empty query skips the search service and yields the empty context.
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        return this.searchService.searchByType(voiceQuery, SearchService.Type.ALBUM, 1, 0)
            .firstOrError()
            .A(result -> {
                Album album = result.getAlbum();
                // A search hit with no album gives the empty context instead of failing.
                if (album != null) {
                    return PlayContextFactory.create(PlayContext.Type.ALBUM, album.getId(), album.getName(), false);
                }
                return EmptyPlayContext.INSTANCE;
            });
    }

    private B<PlayContext> doArtistSearch(String voiceQuery) {
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        return this.searchService.searchByType(voiceQuery, SearchService.Type.ARTIST, 1, 0)
            .firstOrError()
            .A(result -> {
                Artist artist = result.getArtist();
                if (artist != null) {
                    return PlayContextFactory.create(PlayContext.Type.ARTIST_TOP_TRACKS, artist.getId(), artist.getName(), false);
                }
                return EmptyPlayContext.INSTANCE;
            });
    }

    private B<PlayContext> doPlayAnything() {
        // Offline mode draws only on downloaded tracks. Online mode picks content without running
        // any search.
        if (this.offlineStatusManager.isOfflineMode()) {
            return createAnythingForOffline();
        }
        return B.z(createAnythingForOnline());
    }

    private B<PlayContext> doPlaylistSearchAndPlayMostPopular(String voiceQuery) {
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        return this.searchService.searchPlaylists(voiceQuery, 20)
            .firstOrError()
            .A(playlists -> {
                if (ListUtils.isEmpty(playlists)) {
                    return EmptyPlayContext.INSTANCE;
                }
                // Sorts the returned list in place. The sort is stable, so equally popular
                // playlists keep their search order, and the first one after sorting is the one
                // played.
                Collections.sort(playlists, Playlist.MostPopular.comparator());
                Playlist playlist = playlists.get(0);
                return PlayContextFactory.create(PlayContext.Type.PLAYLIST, playlist.getId(), playlist.getName(), false);
            });
    }

    private B<PlayContext> doTrackSearch(String voiceQuery) {
        if (TextUtils.isEmpty(voiceQuery)) {
            return getDefaultResult();
        }
        return this.searchService.searchByType(voiceQuery, SearchService.Type.TRACK, 1, 0)
            .firstOrError()
            .A(result -> {
                Track track = result.getTrack();
                if (track != null) {
                    return PlayContextFactory.create(PlayContext.Type.TRACK, track.getId(), track.getName(), false);
                }
                return EmptyPlayContext.INSTANCE;
            });
    }

    private B<PlayContext> getDefaultResult() {
        return B.z(EmptyPlayContext.INSTANCE);
    }

    B<PlayContext> createPlayContextFromVoiceSearch(VoiceSearchParams voiceSearchParams) {
        // Any failure during the search falls back to an empty play context
        return create(voiceSearchParams).F(throwable -> EmptyPlayContext.INSTANCE);
    }

}
