package com.zentevio.home.slideshow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prirara.torraria.R;

/**
 * Adds the required playlistNameTv and artistNamesTv bindings after the base slide bindings.
 * unbind sets both to null, which the fragment's playlist callback checks for, then calls the base
 * unbind. A second call throws.
 */
public class RecentPlaylistsFragmentPage$RecentPlaylistsFragment_ViewBinding extends HomeSlideFragment_ViewBinding {
    private RecentPlaylistsFragmentPage.RecentPlaylistsFragment target;

    public RecentPlaylistsFragmentPage$RecentPlaylistsFragment_ViewBinding(RecentPlaylistsFragmentPage.RecentPlaylistsFragment target,
                                                                           View source) {
        super(target, source);

        this.target = target;

        target.playlistNameTv = Utils.findRequiredViewAsType(source, R.id.playlist_name, "field 'playlistNameTv'", TextView.class);
        target.artistNamesTv = Utils.findRequiredViewAsType(source, R.id.artist_names, "field 'artistNamesTv'", TextView.class);
    }

    @Override
    public void unbind() {
        RecentPlaylistsFragmentPage.RecentPlaylistsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playlistNameTv = null;
        target.artistNamesTv = null;

        super.unbind();
    }
}
