/*
 * Shows one artist's library content as two tabs, tracks and albums, with the screen title set to
 * the artist name. Callers build the launching intent with createIntent. onCreate reads the extras
 * back using the same keys and captures them in the tab pages, which create their fragments only
 * when getFragment is called.
 */
package com.zentevio.artist.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prirara.torraria.R;
import com.zentevio.activity.TabsActivity;
import com.zentevio.artist.library.albums.ArtistAlbumsFragment;
import com.zentevio.artist.library.tracks.ArtistTracksFragment;
import com.zentevio.pager.tabs.PagerPage;

public class ArtistLibraryContentActivity extends TabsActivity {
    private String artistId;
    private String artistName;

    /**
     * The three extra keys must match the ones read in onCreate, and the downloads flag is passed
     * on to both tab fragments.
     */
    public static Intent createIntent(Context context, String artistId, String artistName, boolean isDownloadsOnly) {
        Intent i = new Intent(context, ArtistLibraryContentActivity.class);
        i.putExtra("ArtistId", artistId);
        i.putExtra("ArtistName", artistName);
        i.putExtra("IsDownloadsOnly", isDownloadsOnly);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        // Without extras the return skips everything below, so the activity is left with no title
        // and no tabs.
        if (bundle == null) {
            return;
        }
        artistId = bundle.getString("ArtistId");
        artistName = bundle.getString("ArtistName");
        // A missing flag reads as false, and a missing id or name reads as null.
        boolean isDownloadsOnly = bundle.getBoolean("IsDownloadsOnly");

        setTitle(artistName);

        addTabs(
                new PagerPage[]{
                        // Tracks
                        new PagerPage(getString(R.string.tracks)) {
                            @Override
                            public Fragment getFragment() {
                                return createFragment();
                            }

                            // getFragment calls this every time, so each request builds a new
                            // fragment from the captured fields.
                            public ArtistTracksFragment createFragment() {
                                return ArtistTracksFragment.newInstance(artistId, artistName, isDownloadsOnly);
                            }
                        }
                }
        );
        // The albums fragment gets the artist id and the flag but not the artist name, unlike the
        // tracks fragment.
        addTabs(
                new PagerPage[]{
                        // Albums
                        new PagerPage(getString(R.string.albums)) {
                            @Override
                            public Fragment getFragment() {
                                return createFragment();
                            }

                            public ArtistAlbumsFragment createFragment() {
                                return ArtistAlbumsFragment.newInstance(artistId, isDownloadsOnly);
                            }
                        }
                }
        );
    }
}
