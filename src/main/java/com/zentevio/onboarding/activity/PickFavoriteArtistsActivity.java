/*
 * Onboarding screen reached from the genre picker. It loads artists for the genres passed in, or a
 * default set when none are passed, through ArtistsCallback. Artists returned by another activity
 * are added in onActivityResult. On next, goToNextStep writes genres, artists and names into a
 * PendingSelectionStore, hands it to SelectionSaver, marks onboarding completed and opens home.
 * The next button stays enabled only while something is selected.
 */
package com.zentevio.onboarding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentevio.R;

import java.util.ArrayList;
import java.util.List;

import com.zentevio.content.Artist;
import app.ArtistsCallback;
import common.ContentManager;
import com.zentevio.util.DeviceUtils;
import app.EventLogger;
import app.FavoritePickerActivity;
import common.LoadCallback;
import app.NextButtonClickListener;
import app.NextButtonUpdater;
import app.OnboardingSession;
import common.PageResult;
import app.PendingSelectionStore;
import app.ScreenName;
import app.SelectionAdapter;
import app.SelectionSaver;
import com.zentevio.util.UiUtils;

public class PickFavoriteArtistsActivity extends FavoritePickerActivity<Artist> {

    private View nextButton;
    /**
     * Genre ids read from the launching intent in loadItems; null until then, and replaced by an
     * empty list when the extra is absent.
     */
    private List<String> genres = null;

    /**
     * One callback is shared by every load request, so the results for all genres arrive through
     * the same ArtistsCallback.
     */
    private LoadCallback<PageResult<Artist>> artistsCallback = new ArtistsCallback( this );

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        nextButton = findViewById( R.id.favoriteArtistsNextButton );
        nextButton.setOnClickListener( new NextButtonClickListener( this ) );
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if( resultCode != Activity.RESULT_OK ) {
            return;
        }

        String artistId = data.getStringExtra("artistId");
        String artistName = data.getStringExtra("artistName");

        Artist artist = new Artist( artistId, artistName, null );

        // The returned artist joins the selection directly. The button state is then refreshed at
        // once and again 200 ms later through a NextButtonUpdater posted on the content view.
        selection.add( artist );
        updateNextButton();
        contentView.postDelayed( new NextButtonUpdater( this ), 200 );
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pick_favorite_artists;
    }

    @Override
    protected SelectionAdapter<Artist> createAdapter() {
        return new SelectionAdapter<>( this, 10, true );
    }

    @Override
    protected int getRecyclerViewId() {return R.id.favoriteArtistsRecyclerView;}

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
        // The store is filled with genres, artists and display names before SelectionSaver is
        // built on it, so the saver sees this selection; prepare then runs before save.
        PendingSelectionStore store = new PendingSelectionStore( this );
        store.saveGenres(selection.getSelectedGenres());
        store.update(selection.getSelectedItems());
        store.saveArtistNames(extractArtistNames(selection.getSelectedItems()));
        SelectionSaver selectionSaver = new SelectionSaver( getApplicationContext(), store );
        selectionSaver.prepare();
        selectionSaver.save();
        // Onboarding is recorded as completed, together with whether the device is a tablet,
        // before leaving for the home screen.
        OnboardingSession.markCompleted( this, DeviceUtils.isTablet(this) );
        openMainScreen();
    }

    @Override
    protected void onItemSelected(final Artist item) {
        EventLogger.logArtistSelection(item.getId(), item.getName());
    }

    @Override
    protected ScreenName getPageType() {
        return ScreenName.ONBOARDING_FAVORITE_ARTISTS;
    }

    @Override
    protected void trackNavigation() {
        EventLogger.trackNavigation( getPageType(), EventLogger.Action.NEXT );
    }

    private void openMainScreen() {
        UiUtils.goToHome(this);
    }

    private List<String> extractArtistNames(List<Artist> selectedItems) {
        List<String> output = new ArrayList<>();
        // Keeps the selection order and adds one display name per selected artist, duplicates
        // included.
        for(Artist artist : selectedItems) {
            output.add(artist.getDisplayName());
        }
        return output;
    }

    @Override
    protected void updateNextButton() {
        super.updateNextButton();
        // Runs after the base update, so this setting is the last one applied to this view: it is
        // enabled only with at least one selection.
        nextButton.setEnabled( !selection.isEmpty() );
    }

    @Override
    protected void loadItems() {
        showLoading();
        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
            // Reads the list that PickFavoriteGenresActivity writes under the same "genres" key.
            genres = (ArrayList<String>) extras.getSerializable( "genres" );
        }
        if( genres == null ) {
            genres = new ArrayList<>();
        }
        if( !genres.isEmpty() ) {
            loadArtistsForGenres( genres );
        } else {
            loadDefaultArtists();
        }
    }

    @Override
    protected String getHeading() {
        return getString( R.string.pick_favorite_artist_heading );
    }

    @Override
    protected String getSubtitle() {
        return getHeading();
    }

    private void loadArtistsForGenres(final List<String> genres) {
        ContentManager loader = ContentManager.getInstance();
        // The 36-artist budget is split by integer division: 3 genres ask for 12 each, 5 genres
        // for 7 each (35 in total), and more than 36 genres ask for 0 each.
        final int maxResults = 36;
        final int artistsPerGenre = maxResults / genres.size();
        for( String genreId : genres ) {
            loader.load( genreId, 0, artistsPerGenre, false, artistsCallback );
        }
    }

    private void loadDefaultArtists() {
        // With no genres, a single request with an empty id asks for the full 36.
        ContentManager.getInstance().load("", 0, 36, false, artistsCallback);

    }
}
