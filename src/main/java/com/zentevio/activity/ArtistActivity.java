/*
 * Shows an artist through the ArtistFragment and can start playback automatically once the artist
 * loads. Static helpers write and copy the intent extras, and onCreate reads them, or the saved
 * state after recreation, before asking the fragment to load the artist. The fragment reports back
 * through onArtistLoaded, which updates the title and, when online, starts the requested top
 * tracks, library tracks or radio. The AutoPlaybackType enum converts the auto-play choice to and
 * from the string stored in extras.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.fragment.ArtistFragment;

import java.util.Map;

import common.Analytics;
import com.zentevio.content.Artist;
import common.EventParams;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.NetworkState;
import com.zentevio.reporting.event.screen.Screen;

public class ArtistActivity extends BaseActivity implements ArtistFragment.ArtistListener {
    private static final String ARTIST_ID = "com.prirara.activity.ArtistActivity.ARTIST_ID";
    private static final String ARTIST_NAME = "com.prirara.activity.ArtistActivity.ARTIST_NAME";
    /**
     * Unlike AlbumActivity, the library flag is a boolean extra here.
     */
    private static final String IS_LIBRARY = "com.prirara.activity.ArtistActivity.IS_LIBRARY";
    private static final String AUTO_PLAYBACK_KEY = "com.prirara.activity.ArtistActivity.AUTO_PLAYBACK_TYPE";
    private String artistId;
    private String artistName;
    private boolean isLibrary;
    private Artist artist;
    private AutoPlaybackType autoPlaybackType;

    public static void putArtistExtras(final Intent intent, final String artistId, final String artistName, final boolean isLibrary, final boolean downloadsOnly, final AutoPlaybackType autoPlaybackType) {
        intent.putExtra(ARTIST_ID, artistId);
        intent.putExtra(IS_LIBRARY, isLibrary);
        intent.putExtra(ARTIST_NAME, artistName);
        // A null type gives a null key string, and fromKey later turns that back into null,
        // meaning no auto-play.
        intent.putExtra(AUTO_PLAYBACK_KEY, AutoPlaybackType.toKey(autoPlaybackType));
        putDownloadsOnly(intent, downloadsOnly);
    }

    /**
     * String extras are copied only when non-null and the library flag only when present;
     * downloads-only is not copied.
     */
    public static void copyArtistExtras(Intent from, Intent to) {
        String interim = from.getStringExtra(ARTIST_ID);
        if (null != interim) {
            to.putExtra(ARTIST_ID, interim);
        }
        if (from.hasExtra(IS_LIBRARY)) {
            to.putExtra(IS_LIBRARY, from.getBooleanExtra(IS_LIBRARY, false));
        }
        interim = from.getStringExtra(ARTIST_NAME);
        if (null != interim) {
            to.putExtra(ARTIST_NAME, interim);
        }
        interim = from.getStringExtra(AUTO_PLAYBACK_KEY);
        if (null != interim) {
            to.putExtra(AUTO_PLAYBACK_KEY, interim);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist_page);
        final Bundle args;
        // After recreation the saved Bundle replaces the intent; since onSaveInstanceState stores
        // no auto-play key, fromKey gets null and a restored screen does not auto-play.
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        } else {
            args = savedInstanceState;
        }
        artistId = args.getString(ARTIST_ID);
        artistName = args.getString(ARTIST_NAME);
        isLibrary = args.getBoolean(IS_LIBRARY);
        autoPlaybackType = AutoPlaybackType.fromKey(args.getString(AUTO_PLAYBACK_KEY));
        // The fragment is looked up under the content root id and must already exist there.
        final ArtistFragment fragment = (ArtistFragment) getFragmentManager().findFragmentById(android.R.id.content);
        fragment.setListener(this);
        fragment.loadArtist(artistId, artistName, isLibrary, isDownloadsOnly());
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    private void trackPageView() {
        final Map<String, String> eventParams = EventParams.forArtistName(artistName);
        Analytics.trackScreen(Screen.forArtist(isLibrary, isDownloadsOnly()), eventParams);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARTIST_NAME, artistName);
        outState.putString(ARTIST_ID, artistId);
        outState.putBoolean(IS_LIBRARY, isLibrary);
    }

    @Override
    public void onArtistLoaded(Artist artist) {
        // A null artist is ignored, leaving name, title and playback unchanged.
        if (artist == null) {
            return;
        }
        this.artist = artist;
        // The loaded name replaces the one from the extras, so later screen tracking and saved
        // state use it.
        this.artistName = artist.getName();

        if (artistName != null && !artistName.equals(getTitle())) {
            setTitle(this.artistName);
        }

        // Auto-play needs both a requested type and a network connection; offline, the page just
        // shows the artist.
        if (autoPlaybackType != null && NetworkState.isOnline(this)) {
            switch (autoPlaybackType) {
                case TOP_TRACKS:
                    // Top tracks play from the loaded Artist object, library tracks from the id
                    // and name, and radio from the artist's radio spec.
                    getPlayback().play(PlayContextFactory.createFromContent(PlayContext.Type.ARTIST_TOP_TRACKS, artist, false), -1, false, null, false, null, null);
                    break;
                case LIBRARY_TRACKS:
                    getPlayback().play(PlayContextFactory.create(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, artistId, artistName, false), -1, false, null, false, null, null);
                    break;
                case RADIO:
                    getPlayback().play(artist.getRadioSpec());
                    break;
                default:
                    break;
            }
        }
    }

    public enum AutoPlaybackType {
        TOP_TRACKS,
        LIBRARY_TRACKS,
        RADIO;

        /**
         * Maps each constant to its stored key, for example RADIO to "playRadio"; null maps to
         * null.
         */
        public static String toKey(AutoPlaybackType autoPlaybackType) {
            String key = null;
            if (autoPlaybackType != null) {
                switch (autoPlaybackType) {
                    case TOP_TRACKS:
                        key = "topTracks";
                        break;
                    case LIBRARY_TRACKS:
                        key = "libraryTracks";
                        break;
                    case RADIO:
                        key = "playRadio";
                        break;
                }
            }
            return key;
        }

        /**
         * Inverse of toKey; null or an unknown key such as "radio" gives null.
         */
        public static AutoPlaybackType fromKey(String autoPlaybackKey) {
            AutoPlaybackType autoPlaybackType = null;
            if (autoPlaybackKey != null) {
                if ("libraryTracks".equals(autoPlaybackKey)) {
                    autoPlaybackType = LIBRARY_TRACKS;
                } else if ("topTracks".equals(autoPlaybackKey)) {
                    autoPlaybackType = TOP_TRACKS;
                } else if ("playRadio".equals(autoPlaybackKey)) {
                    autoPlaybackType = RADIO;
                }
            }
            return autoPlaybackType;
        }
    }
}
