package com.zentevio.playlist.builder.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.prirara.torraria.R;
import com.zentevio.adapter.HomeSlidePagerAdapter;

/** The builder home's page of the playlist's tracks, the picks so far (BuilderTracksFragment). */
public class PlaylistTracksPage extends HomeSlidePagerAdapter.Page {

    public PlaylistTracksPage(Context context) {
        super(context.getString(R.string.playlist_builder_page_tracks));
    }

    @Override
    public Fragment createFragment() {
        return BuilderTracksFragment.newInstance(BuilderTracksFragment.PLAYLIST);
    }
}
