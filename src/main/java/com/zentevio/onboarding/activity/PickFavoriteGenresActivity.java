/*
 * Genre picker in onboarding. It fetches genres through GenresCallback and lets the user select
 * them. On next it saves the picks in a PendingSelectionStore and opens
 * PickFavoriteArtistsActivity with the selected genre ids in the "genres" extra, which that screen
 * reads to decide which artists to load. Navigation is logged as a skip when nothing is selected
 * and as next otherwise.
 */
package com.zentevio.onboarding.activity;

import android.content.Intent;

import com.zentevio.R;
import com.zentevio.content.ContentGenre;


import common.ContentManager;
import app.EventLogger;
import app.FavoritePickerActivity;
import app.GenresCallback;
import app.PendingSelectionStore;
import app.ScreenName;
import app.SelectionAdapter;

public class PickFavoriteGenresActivity extends FavoritePickerActivity<ContentGenre> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pick_favorite_genres;
    }

    @Override
    protected SelectionAdapter<ContentGenre> createAdapter() {
        return new SelectionAdapter<>( this, 3, false );
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.favoriteGenresRecyclerView;
    }

    @Override
    protected int getErrorViewId() {
        return R.id.favoriteFullError;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.favoriteLoadingView;
    }

    @Override
    protected int getNextButtonId() {
        return R.id.favoriteNextButton;
    }

    @Override
    protected int getToolbarId() {
        return R.id.favoriteToolbar;
    }

    @Override
    protected void goToNextStep() {
        PendingSelectionStore store = new PendingSelectionStore( this );
        // The selected genre objects go to the store before the next screen starts; the genre ids
        // travel separately in the intent.
        store.saveSelectedGenres( selection.getSelectedItems() );

        Intent intent = new Intent(this, PickFavoriteArtistsActivity.class);
        intent.putExtra("genres", selection.getSelectedGenres());
        startActivity(intent);
    }

    @Override
    protected void onItemSelected(final ContentGenre item) {
        EventLogger.logGenreSelection(item.getId(), item.getName());
    }

    @Override
    protected ScreenName getPageType() {
        return ScreenName.ONBOARDING_FAVORITE_GENRES;
    }

    @Override
    protected void trackNavigation() {
        // A count of zero logs SKIP, and any other count logs NEXT.
        if( selection.getCount() == 0 ) {
            EventLogger.trackNavigation( getPageType(), EventLogger.Action.SKIP );
        } else {
            EventLogger.trackNavigation( getPageType(), EventLogger.Action.NEXT );
        }
    }

    @Override
    protected void loadItems() {
        showLoading();
        // The loading view is shown first; GenresCallback then receives the result fetched for
        // this fixed genre id.
        ContentManager.getInstance().fetchGenre("g.2200", new GenresCallback( this ));
    }

    @Override
    protected String getHeading() {
        return getString( R.string.pick_favorite_genres_heading );
    }

    @Override
    protected String getSubtitle() {
        return getString( R.string.pick_favorite_genres_subtitle );
    }

}
