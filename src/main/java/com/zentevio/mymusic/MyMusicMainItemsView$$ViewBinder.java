/*
 * Binds a MyMusicMainItemsView by finding four required child views and giving each one a click
 * listener. Each listener is built from this binder and the target, one per open method named in
 * the lookup label. unbind has nothing to clear because no fields are stored on the target.
 */
package com.zentevio.mymusic;

import android.view.View;

import butterknife.ButterKnife;

import common.OpenArtistsClickListener;
import common.OpenFavoritesClickListener;
import common.OpenPlaylistsClickListener;
import common.OpenTracksClickListener;

public class MyMusicMainItemsView$$ViewBinder<T extends MyMusicMainItemsView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups fail at bind time if the layout lacks the view.
        view = finder.findRequiredView(source, 2131756019, "method 'openPlaylists'");
        view.setOnClickListener(new OpenPlaylistsClickListener(this, target));
        view = finder.findRequiredView(source, 2131756020, "method 'openFavorites'");
        view.setOnClickListener(new OpenFavoritesClickListener(this, target));
        view = finder.findRequiredView(source, 2131756021, "method 'openTracks'");
        view.setOnClickListener(new OpenTracksClickListener(this, target));
        view = finder.findRequiredView(source, 2131755617, "method 'openArtists'");
        view.setOnClickListener(new OpenArtistsClickListener(this, target));
    }

    @Override public void unbind(T target) {
    }
}
