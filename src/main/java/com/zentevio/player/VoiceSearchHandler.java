/*
 * Turns a parsed voice command into playback. handleVoiceSearch stores the context and dispatches
 * on the command type, either to a network search whose NetworkCallback reports back later or to a
 * fixed play context. Every path ends in one of two places: play, which sets repeat-all and hands
 * the context to the shared content sequencer, or onSearchError, which reports a voice-command
 * error through the player controller. onSearchError reads the stored context, so
 * handleVoiceSearch must set it before any callback fires. The static test methods build
 * media-search bundles and send them through the same path.
 */
package com.zentevio.player;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torraria.player.voice.VoiceCommand;
import com.torraria.service.network.NetworkConstants;
import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.napi.SearchService;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.mediasession.events.AndroidAutoPlaybackEvent;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.sequencer.RepeatManager;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.search.SearchResult;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.List;

public class VoiceSearchHandler {

    /**
     * Set on each handleVoiceSearch call and read when an error is reported, possibly from an
     * asynchronous search callback; a newer call replaces it.
     */
    private Context context;

    void handleVoiceSearch(Context context, VoiceCommand command) {
        this.context = context;
        // Unstructured and genre commands both go to the editorial playlist search; types not
        // listed here do nothing, and no error is reported for them.
        switch (command.type) {
            case UNSTRUCTURED:
                doPlaylistSearchAndPlayMostPopular(command.query);
                break;
            case PLAY_ANYTHING:
                playAnything();
                break;
            case GENRE:
                doPlaylistSearchAndPlayMostPopular(command.genre);
                break;
            case ARTIST:
                doArtistSearchAndPlay(command.artist);
                break;
            case ALBUM:
                doAlbumSearchAndPlay(command.album);
                break;
            case TRACK:
                doTrackSearchAndPlay(command.track);
                break;
            default:
                break;
        }
    }

    private void playAnything() {
        // Offline users only get downloaded tracks. Online users with more than 10 favorite
        // tracks, so 11 or more, get their favorites, and the rest get genre top tracks. Each
        // branch passes shuffle true directly, so the playback event posted by the one-argument
        // play is not sent from here.
        if (DependenciesManager.get().getUserManager().isOffline()) {
            playAnythingDownloaded();
        } else if (ContentUtils.getFavoriteTrackCount() > 10) {
            PlayContext playContext = PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS);
            play(playContext, true);
        } else {
            PlayContext playContext = PlayContextFactory
                    .create(PlayContext.Type.GENRE_TOP_TRACKS);
            play(playContext, true);
        }
    }

    private void playAnythingDownloaded() {
        List<Track> downloadedTracks = DependenciesManager.get().getLibrary()
                .getDownloadedTracks();
        // With no downloaded tracks there is nothing to play offline, so the error is reported
        // instead of starting an empty library context.
        if (downloadedTracks.isEmpty()) {
            onSearchError();
        } else {
            play(PlayContextFactory.create(PlayContext.Type.LIBRARY_TRACKS, null, true), true);
        }
    }

    private void doPlaylistSearchAndPlayMostPopular(String query) {
        // Asks for up to 20 editorial playlists from offset 0; unlike the artist, album and track
        // paths, the query is not checked for emptiness first.
        getSearchService().search(query,
                NetworkConstants.PlaylistCategory.EDITORIAL, 20, 0,
                new NetworkCallback<ContentPage<Playlist2>>() {
                    @Override
                    public void onSuccess(ContentPage<Playlist2> results) {
                        if (ListUtils.hasItems(results)) {
                            List<Playlist2> playlists = results.getItems();
                            // The playlist that the popularity comparator sorts first is the one
                            // played; a failed search and an empty page both end in the
                            // voice-command error.
                            Collections.sort(playlists, Playlist2.PopularityOrder.comparator());
                            Playlist2 playlist = playlists.get(0);
                            play(PlayContextFactory
                                    .create(PlayContext.Type.PLAYLIST, playlist.getId(),
                                            playlist.getName(), false));
                        } else {
                            onSearchError();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onSearchError();
                    }
                });
    }

    private void doArtistSearchAndPlay(String query) {
        // A null or empty query is rejected without making a network call.
        if (TextUtils.isEmpty(query)) {
            onSearchError();
        } else {
            searchForOne(query, NetworkConstants.SearchType.ARTIST,
                    new NetworkCallback<SearchResult>() {
                        @Override
                        public void onSuccess(SearchResult results) {
                            // Only the single top search hit is considered; a result without an
                            // artist counts as not found.
                            Artist artist = results.getArtist();
                            if (artist != null) {
                                PlayContext playContext = PlayContextFactory
                                        .create(PlayContext.Type.ARTIST_TOP_TRACKS, artist.getId(),
                                                artist.getName(), false);
                                play(playContext);
                            } else {
                                onSearchError();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            onSearchError();
                        }
                    });
        }
    }

    private void doTrackSearchAndPlay(String query) {
        if (TextUtils.isEmpty(query)) {
            onSearchError();
        } else {
            searchForOne(query, NetworkConstants.SearchType.TRACK,
                    new NetworkCallback<SearchResult>() {
                        @Override
                        public void onSuccess(SearchResult results) {
                            Track track = results.getTrack();
                            if (track != null) {
                                // The hit is played as a TRACK context through the one-argument
                                // play, so the voice playback event is posted and the user's
                                // shuffle setting applies.
                                PlayContext playContext = PlayContextFactory
                                        .create(PlayContext.Type.TRACK, track.getId(),
                                                track.getName(), false);
                                play(playContext);
                            } else {
                                onSearchError();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            onSearchError();
                        }
                    });
        }
    }

    private void doAlbumSearchAndPlay(String query) {
        if (TextUtils.isEmpty(query)) {
            onSearchError();
        } else {
            searchForOne(query, NetworkConstants.SearchType.ALBUM,
                    new NetworkCallback<SearchResult>() {
                        @Override
                        public void onSuccess(SearchResult results) {
                            Album album = results.getAlbum();
                            if (album != null) {
                                // Album hits are played by id and name as an ALBUM context, on the
                                // same path as artist and track hits.
                                PlayContext playContext = PlayContextFactory
                                        .create(PlayContext.Type.ALBUM, album.getId(),
                                                album.getName(), false);
                                play(playContext);
                            } else {
                                onSearchError();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            onSearchError();
                        }
                    });
        }
    }

    /**
     * Needs context to have been set by handleVoiceSearch, because the error text is loaded from
     * its resources.
     */
    private void onSearchError() {
        DependenciesManager.get().getPlayerController()
                .onMediaBrowserError(context, context.getString(R.string.auto_error_voice_command));
    }

    /**
     * Used for search results: posts an Android Auto playback event tagged with the context type,
     * then plays with the shuffle setting stored in AppSettings.
     */
    private void play(PlayContext playContext) {
        DependenciesManager.get().getEventBus()
                .post(AndroidAutoPlaybackEvent.createForVoiceCommandPlayback(playContext.getType()));
        play(playContext, AppSettings.isShuffleEnabled());
    }

    private void play(PlayContext playContext, boolean shouldShuffle) {
        // Repeat-all is set before playback starts, so every voice-started context loops.
        RepeatManager.getInstance().setRepeatMode(Repeat.REPEAT_ALL);
        getSequencer()
                .playInPlace(playContext, -1, shouldShuffle, null, false,
                        Screen.ANDROID_AUTO_OR_WEAR.screenName,
                        null);
    }

    private PlayerContentSequencer getSequencer() {
        return DependenciesManager.get().getPlayerContentSequencer();
    }

    /**
     * Requests one result from offset 0, so callers see only the top match for the given type.
     */
    private void searchForOne(String query, NetworkConstants.SearchType searchType,
                              NetworkCallback<SearchResult> callback) {
        getSearchService().search(query, searchType, 1, 0, callback);
    }

    private DataService getDataService() {
        return DependenciesManager.get().getDataService();
    }

    private SearchService getSearchService() {
        return getDataService().getSearchService();
    }

    //test methods
    public static void testArtistQuery(Context context) {
        // Builds the kind of bundle a media search sends: the query, the media focus and the
        // matching MediaStore extra. A new handler then runs VoiceCommand parsing and the whole
        // dispatch as it would for a real request.
        Bundle bundle = new Bundle();
        bundle.putString(SearchManager.QUERY, "Destroyer");
        bundle.putString(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE);
        bundle.putString(MediaStore.EXTRA_MEDIA_ARTIST, "Destroyer");

        VoiceCommand model = new VoiceCommand(bundle);
        VoiceSearchHandler voiceSearchHandler = new VoiceSearchHandler();
        voiceSearchHandler.handleVoiceSearch(context, model);
    }

    public static void testAlbumQuery(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(SearchManager.QUERY, "Kaputt");
        bundle.putString(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE);
        bundle.putString(MediaStore.EXTRA_MEDIA_ALBUM, "Kaputt");

        VoiceCommand model = new VoiceCommand(bundle);
        VoiceSearchHandler voiceSearchHandler = new VoiceSearchHandler();
        voiceSearchHandler.handleVoiceSearch(context, model);
    }

    public static void testTrackQuery(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(SearchManager.QUERY, "Don't become the thing you hated");
        bundle.putString(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE);
        bundle.putString(MediaStore.EXTRA_MEDIA_TITLE, "Don't become the thing you hated");

        VoiceCommand model = new VoiceCommand(bundle);
        VoiceSearchHandler voiceSearchHandler = new VoiceSearchHandler();
        voiceSearchHandler.handleVoiceSearch(context, model);
    }

    public static void testPlayAnythingQuery(Context context) {
        Bundle bundle = new Bundle();
        // Only an empty query is supplied, with no focus, so the resulting command type is left to
        // VoiceCommand.
        bundle.putString(SearchManager.QUERY, "");

        VoiceCommand model = new VoiceCommand(bundle);
        VoiceSearchHandler voiceSearchHandler = new VoiceSearchHandler();
        voiceSearchHandler.handleVoiceSearch(context, model);
    }
}
