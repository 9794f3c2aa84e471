package com.zentevio.playlist.builder.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.prirara.torraria.R;
import com.zentevio.adapter.HomeSlidePagerAdapter;

/** The builder home's page of the member's favorite tracks to pick (BuilderTracksFragment). */
public class PlaylistFavoritesPage extends HomeSlidePagerAdapter.Page {

    public PlaylistFavoritesPage(Context context) {
        super(context.getString(R.string.playlist_builder_page_favorites));
    }

    @Override
    public Fragment createFragment() {
        return BuilderTracksFragment.newInstance(BuilderTracksFragment.FAVORITES);
    }
}
