/*
 * Titles a builder home page with the suggestions string and makes its fragment a
 * BuilderTracksFragment in SUGGESTIONS mode, which fetches all its suggestions with the first
 * page.
 */
package com.zentevio.playlist.builder.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.prirara.torraria.R;
import com.zentevio.adapter.HomeSlidePagerAdapter;

/** The builder home's page of tracks suggested for the picks (BuilderTracksFragment). */
public class PlaylistSuggestionsPage extends HomeSlidePagerAdapter.Page {

    public PlaylistSuggestionsPage(Context context) {
        super(context.getString(R.string.playlist_builder_page_suggestions));
    }

    @Override
    public Fragment createFragment() {
        return BuilderTracksFragment.newInstance(BuilderTracksFragment.SUGGESTIONS);
    }
}
