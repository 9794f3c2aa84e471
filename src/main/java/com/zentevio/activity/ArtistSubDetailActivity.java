/*
 * Shows an artist's details in four pager tabs: albums, top tracks, similar artists and related
 * posts. createIntent packs the artist id, the name and the starting tab's position into extras.
 * onCreate reads them back, then sets the title from the name or fetches the artist by id when the
 * name is missing. It then adds the tabs and selects the saved or requested page. Static accessors
 * let the callbacks outside the class read the id and store a fetched name.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import common.ArtistAlbumsTabFactory;
import common.ArtistNameCallback;
import common.ArtistRelatedPostsTabFactory;
import common.ArtistSimilarArtistsTabFactory;
import common.ArtistTopTracksTabFactory;
import common.ContentManager;
import common.TabIndicator;

public class ArtistSubDetailActivity extends FragmentPagerActivity {
    private static String artistIdExtra;
    private static String artistNameExtra;
    private String artistId;
    private String artistName;

    /**
     * Positions match the order in which onCreate adds the tabs, so getPosition() is the page
     * index to select.
     */
    public enum ArtistSubDetailTab {
        ALBUMS(0),
        TOP_TRACKS(1),
        SIMILAR_ARTISTS(2),
        RELATED_POSTS(3);

        private int position;

        private ArtistSubDetailTab(int pos) {
            this.position = pos;
        }

        public int getPosition() {
            return this.position;
        }
    }

    static {
        // createIntent writes under these keys and onCreate reads them back, so the two must stay
        // in step.
        artistIdExtra = "com.prirara.activity.ArtistSubDetailActivity.ARTIST_ID";
        artistNameExtra = "com.prirara.activity.ArtistSubDetailActivity.ARTIST_NAME";
    }

    // Accessors used by the callbacks outside this class.
    public static String getArtistId(ArtistSubDetailActivity activity) {
        return activity.artistId;
    }

    /**
     * Returns the same name it stored.
     */
    public static String setArtistName(ArtistSubDetailActivity activity, String name) {
        activity.artistName = name;
        return name;
    }

    public static String getArtistName(ArtistSubDetailActivity activity) {
        return activity.artistName;
    }

    public static Intent createIntent(Context context, String artistId, String artistName, ArtistSubDetailTab tab) {
        Intent intent = new Intent(context, ArtistSubDetailActivity.class);
        intent.putExtra(artistIdExtra, artistId);
        intent.putExtra(artistNameExtra, artistName);
        // The position goes under the pager's shared key, the same key onSaveInstanceState writes
        // the current page to.
        intent.putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", tab.getPosition());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903424);
        Intent i = getIntent();
        this.artistId = i.getStringExtra(artistIdExtra);
        this.artistName = i.getStringExtra(artistNameExtra);
        if (this.artistName == null) {
            // Without a name, no title is set here; the artist is fetched by id and the callback
            // receives this activity.
            ContentManager.getInstance().fetchArtist(this.artistId, new ArtistNameCallback(this));
        } else {
            setTitle(this.artistName);
        }
        ViewPager viewPager = (ViewPager) findViewById(2131690029);
        TabIndicator pageIndicator = (TabIndicator) findViewById(2131690030);
        // On a fresh start the intent extras stand in for saved state. The position read below
        // then comes from createIntent rather than from an earlier onSaveInstanceState.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        setupPager(viewPager, pageIndicator);
        addTab(new ArtistAlbumsTabFactory(this, getString(2131230901)));
        addTab(new ArtistTopTracksTabFactory(this, getString(2131230903)));
        addTab(new ArtistSimilarArtistsTabFactory(this, getString(2131230902)));
        addTab(new ArtistRelatedPostsTabFactory(this, getString(2131230899)));
        int selectedTab = savedInstanceState.getInt("com.prirara.fragment.FragmentPagerActivity.POSITION");
        // Position 0, the albums tab, is already shown, and a missing key also reads as 0, so only
        // later tabs are selected. The selection is posted after the tab additions, so it runs
        // once the tabs exist.
        if (selectedTab > 0) {
            selectPage(selectedTab, true);
        }
    }
}
