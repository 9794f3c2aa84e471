/*
 * Base class for tabbed pager screens tied to one genre. onCreate inflates the pager layout, wires
 * the pager to its tab indicator, and then reads the genre id and name from the extras written by
 * putGenreExtras. When a name is present, the subclass's getGenreTitle sets the title at once.
 * Otherwise the genre is fetched, and a GenreNameCallback built with this activity receives it.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.R;

import common.ContentManager;
import o.GenreNameCallback;
import common.TabIndicator;

public abstract class GenrePagerActivity extends FragmentPagerActivity {

    public String genreId;
    public String genreName;
    public abstract String getGenreTitle();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        setupPager((ViewPager)findViewById(R.id.pager), (TabIndicator)findViewById(R.id.pagerIndicator));

        // Requires an intent that carries extras, because getExtras is used without a null check.
        // Build such intents through putGenreExtras.
        Bundle extras = getIntent().getExtras();
        genreId = extras.getString(GENRE_ID);
        genreName = extras.getString(GENRE_NAME);
        if (genreName != null) {
            setTitle(getGenreTitle());
        } else {
            ContentManager.getInstance().fetchGenre(genreId, new GenreNameCallback(this));
        }
    }

    protected static void putGenreExtras(Intent intent, String genreId, String genreName, int position) {
        intent.putExtra(GENRE_ID, genreId);
        intent.putExtra(GENRE_NAME, genreName);
        // Subclasses read the position back with this same literal key to choose the opening tab.
        intent.putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", position);
    }

    private static final String GENRE_ID = "com.prirara.activity.GenrePagerActivity.GENRE_ID";
    private static final String GENRE_NAME = "com.prirara.activity.GenrePagerActivity.GENRE_NAME";
}
