/*
 * Runs an artist page. fillIntent writes the artist id, name, library flag and an auto-playback
 * choice as intent extras, and copyExtras forwards whichever of them are present to another
 * intent. onCreate reads them back, from the saved state when restoring, and hands them to the
 * ArtistFragment in the content view. The fragment calls back onArtistLoaded, which updates the
 * title and may start playback. onResume logs a page view under the current artist name.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zentevio.fragment.ArtistFragment;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

import java.util.Map;

import common.Analytics;
import common.AnalyticsProperties;
import com.zentevio.content.Artist;
import common.PageInfo;

public class ArtistLibraryActivity extends BaseActivity
        implements ArtistFragment.ArtistListener {

    /**
     * Playback to start once the artist loads; it travels through intents as a string via
     * toExtraValue and fromExtraValue.
     */
    public enum AutoPlaybackType {
        TOP_TRACKS,
        LIBRARY_TRACKS,
        RADIO;

        /**
         * A null type gives null, which fillIntent stores as an extra meaning no auto-playback.
         */
        public static String toExtraValue(final AutoPlaybackType autoPlaybackType) {
            String result = null;
            if (autoPlaybackType != null) {
                switch (autoPlaybackType) {
                    case TOP_TRACKS:
                        result = "topTracks";
                        break;
                    case LIBRARY_TRACKS:
                        result = "libraryTracks";
                        break;
                    case RADIO:
                        result = "playRadio";
                        break;
                }
            }
            return result;
        }

        /**
         * Null or any unrecognised string yields null, so onArtistLoaded plays nothing. For
         * example, "playRadio" gives RADIO, while "radio" gives null.
         */
        public static AutoPlaybackType fromExtraValue(final String autoPlaybackType) {
            AutoPlaybackType result = null;
            if (autoPlaybackType != null) {
                if ("libraryTracks".equals(autoPlaybackType)) {
                    result = LIBRARY_TRACKS;
                } else if ("topTracks".equals(autoPlaybackType)) {
                    result = TOP_TRACKS;
                } else if ("playRadio".equals(autoPlaybackType)) {
                    result = RADIO;
                }
            }
            return result;
        }
    }

    private static final String EXTRA_ARTIST_ID = "com.prirara.activity.ArtistLibraryActivity.ARTIST_ID";
    private static final String EXTRA_IS_LIBRARY = "com.prirara.activity.ArtistLibraryActivity.IS_LIBRARY";
    private static final String EXTRA_ARTIST_NAME = "com.prirara.activity.ArtistLibraryActivity.ARTIST_NAME";
    private static final String EXTRA_AUTO_PLAYBACK_TYPE = "com.prirara.activity.ArtistLibraryActivity.AUTO_PLAYBACK_TYPE";

    private String artistId;
    private String artistName;
    private boolean library;
    private AutoPlaybackType autoPlayback;
    private Artist artist;

    public static void fillIntent(
            final Intent intent,
            final String id,
            final String name,
            final boolean library,
            final boolean autoPlay,
            final AutoPlaybackType autoPlaybackType) {
        intent.putExtra(EXTRA_ARTIST_ID, id);
        intent.putExtra(EXTRA_IS_LIBRARY, library);
        intent.putExtra(EXTRA_ARTIST_NAME, name);
        intent.putExtra(EXTRA_AUTO_PLAYBACK_TYPE, AutoPlaybackType.toExtraValue(autoPlaybackType));
        // autoPlay only goes to setPlayerVisible; what onArtistLoaded plays is decided by
        // autoPlaybackType alone.
        setPlayerVisible(intent, autoPlay);
    }

    /**
     * Only extras present in the source are copied, so absent ones never overwrite the target. The
     * library flag is checked with hasExtra because a boolean read cannot signal absence.
     */
    public static void copyExtras(final Intent source, final Intent target) {
        final String id = source.getStringExtra(EXTRA_ARTIST_ID);
        if (id != null) {
            target.putExtra(EXTRA_ARTIST_ID, id);
        }
        if (source.hasExtra(EXTRA_IS_LIBRARY)) {
            target.putExtra(
                    EXTRA_IS_LIBRARY,
                    source.getBooleanExtra(EXTRA_IS_LIBRARY, false)
            );
        }
        final String name = source.getStringExtra(EXTRA_ARTIST_NAME);
        if (name != null) {
            target.putExtra(EXTRA_ARTIST_NAME, name);
        }
        final String autoPlaybackType = source.getStringExtra(EXTRA_AUTO_PLAYBACK_TYPE);
        if (autoPlaybackType != null) {
            target.putExtra(EXTRA_AUTO_PLAYBACK_TYPE, autoPlaybackType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903413);

        // When restoring, values come from onSaveInstanceState rather than the launch intent. That
        // bundle holds no auto-playback type, so autoPlayback becomes null and playback is not
        // restarted after recreation.
        final Bundle extras = (savedInstanceState == null)
                ? getIntent().getExtras()
                : savedInstanceState;

        artistId = extras.getString(EXTRA_ARTIST_ID);
        artistName = extras.getString(EXTRA_ARTIST_NAME);
        library = extras.getBoolean(EXTRA_IS_LIBRARY);
        autoPlayback = AutoPlaybackType.fromExtraValue(
                extras.getString(EXTRA_AUTO_PLAYBACK_TYPE)
        );

        // The fragment is found in the content view after setContentView. The listener is set
        // before load so that the load result reaches onArtistLoaded.
        final ArtistFragment artistFragment = (ArtistFragment)
                getFragmentManager().findFragmentById(android.R.id.content);
        artistFragment.setArtistListener(this);
        artistFragment.load(artistId, artistName, library, showPlayer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendAnalytics();
    }

    private void sendAnalytics() {
        final Map<String, String> properties = AnalyticsProperties.getProperties(artistName);
        Analytics.trackPageView(getPageInfo(), properties);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ARTIST_NAME, artistName);
        outState.putString(EXTRA_ARTIST_ID, artistId);
        outState.putBoolean(EXTRA_IS_LIBRARY, library);
    }

    @Override
    public void onArtistLoaded(Artist loadedArtist) {
        // A null result is ignored, leaving the title, name and playback untouched.
        if (loadedArtist == null) {
            return;
        }
        artist = loadedArtist;
        artistName = loadedArtist.getName();
        // The loaded name replaces the one from the intent, so later page views and saved state
        // use it. The title is only reset when it differs.
        if (artistName != null && !artistName.equals(getTitle())) {
            setTitle(artistName);
        }
        // Playback starts only when a type was requested and the session is logged in; otherwise
        // the page just shows the artist.
        if (autoPlayback != null
                && getRhapsodyApplication()
                .getSession().isLoggedIn(this)) {
            switch (autoPlayback) {
                case TOP_TRACKS:
                    // Top tracks are built from the loaded artist object, whereas library tracks
                    // are built from the id and name.
                    getPlayer().playInPlace(
                            PlayContextFactory.createFromContent(PlayContext.Type.ARTIST_TOP_TRACKS, loadedArtist, false),
                            -1,
                            false, null, false, null, null
                    );
                    break;
                case LIBRARY_TRACKS:
                    getPlayer().playInPlace(
                            PlayContextFactory.create(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, artistId, artistName, false),
                            -1,
                            false, null, false, null, null
                    );
                    break;
                case RADIO:
                    // artist was assigned from loadedArtist above, so the radio station comes from
                    // the freshly loaded artist.
                    getPlayer().playRadio(artist.getRadioStation());
                    break;
            }
        }
    }

    @Override
    protected PageInfo getPageInfo() {
        // Uses the library flag and showPlayer, so page views are reported separately for library
        // and non-library artist pages.
        return PageInfo.create(library, showPlayer);
    }

    @Override
    protected boolean isPlayerVisible() {
        // Reports the player as visible whatever autoPlay value was passed to fillIntent.
        return true;
    }

}
