/*
 * Artist tracks screen. onCreate reads an artist id and name from the extras written by
 * createIntent, passes them and the launch flag to the fragment declared in the layout, and sets
 * the title. When no name was given, the artist is fetched through ContentManager with
 * ArtistTitleCallback. The exception is restricted mode with a known id, where a local
 * ContentFilter lookup supplies the name instead.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.fragment.LibraryArtistTracksFragment;

import o.ArtistInfo;
import common.AppConfig;
import o.ArtistTitleCallback;
import o.ContentFilter;
import common.ContentManager;

public class LibraryArtistTracksActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(R.layout.activity_library_tracks_artist);

        String artistId = null;
        String artistName = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            artistId = extras.getString(ARTIST_ID);
            artistName = extras.getString(ARTIST_NAME);
        }

        // Expects the inflated layout to declare this fragment under
        // library_artist_tracks_fragment.
        LibraryArtistTracksFragment fragment = (LibraryArtistTracksFragment) getFragmentManager().findFragmentById(R.id.library_artist_tracks_fragment);
        fragment.setArtist(artistId, artistName);
        fragment.setLaunchFlag(launchFlag);

        if (artistName == null) {
            // Example: restricted mode with a non-null id uses the local lookup. Restricted mode
            // with a null id, or any case outside restricted mode, fetches the artist remotely.
            if (!AppConfig.isRestricted() || artistId == null) {
                ContentManager.getInstance().fetchArtist(artistId, new ArtistTitleCallback(this, fragment, artistId));
            } else {
                ArtistInfo artist = ContentFilter.getArtist(artistId, false);
                // If the local lookup finds no artist, the title is left unset.
                if (artist != null) {
                    setTitle(artist.getName() + " " + getString(R.string.track_radio_string));
                }
            }
        } else {
            // The title is the artist name, a space, and then the radio string.
            setTitle(artistName + " " + getString(R.string.track_radio_string));
        }
    }

    private static final String ARTIST_ID = "com.prirara.activity.LibraryArtistTracksActivity.ARTIST_ID";
    private static final String ARTIST_NAME = "com.prirara.activity.LibraryArtistTracksActivity.ARTIST_NAME";

    public static Intent createIntent(Context context, String artistId, String artistName, boolean useOverlay) {
        Intent intent = new Intent(context, LibraryArtistTracksActivity.class);
        intent.putExtra(ARTIST_ID, artistId);
        intent.putExtra(ARTIST_NAME, artistName);
        putFlag(intent, useOverlay);
        return intent;
    }
}
