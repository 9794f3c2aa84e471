/*
 * Runs a two-tab search screen for starting a new radio station from an artist or a track. A
 * search-term fragment reports each query change to this activity, which forwards it to the result
 * fragments that the tabs have registered through the static setters. Picking a result asks
 * ContentManager to create a station for the converted id and at once plays the raw id, with
 * StationCreatedCallback receiving the creation result.
 */
package com.zentevio.activity.radio;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.fragment.ArtistSearchResultsFragment;
import com.zentevio.fragment.SearchTermFragment;
import com.zentevio.fragment.TrackSearchResultsFragment;

import java.lang.ref.WeakReference;

import common.Analytics;
import com.zentevio.content.Artist;
import app.ArtistSearchTab;
import common.ContentManager;
import common.LoadCallback;
import com.zentevio.reporting.event.screen.Screen;
import app.StationCreatedCallback;
import com.zentevio.content.ContentStation;
import common.TabIndicator;
import com.zentevio.content.Track;
import app.TrackSearchTab;

public class CreateStationActivity extends FragmentPagerActivity
        implements SearchTermFragment.QueryListener, ArtistSearchResultsFragment.ResultListener
        , TrackSearchResultsFragment.ResultClickListener {
    /**
     * Held weakly so the activity does not keep a results fragment alive. It is null until the
     * artist tab registers one, and get() can return null after that.
     */
    private WeakReference<ArtistSearchResultsFragment> artistResults;

    private WeakReference<TrackSearchResultsFragment> trackResults;

    // Lets the pager tabs hand their result fragments back to the activity.
    public static WeakReference setArtistResults(CreateStationActivity activity, WeakReference reference) {
        activity.artistResults = reference;
        return reference;
    }

    public static WeakReference setTrackResults(CreateStationActivity activity, WeakReference reference) {
        activity.trackResults = reference;
        return reference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903388);
        ViewPager pager = (ViewPager)this.findViewById(2131690029);
        TabIndicator indicator = (TabIndicator)this.findViewById(2131690030);
        this.setupPager(pager, indicator);
        final SearchTermFragment searchFragment = (SearchTermFragment)this.getFragmentManager().findFragmentById(android.R.id.inputArea);
        searchFragment.setListener(this);
        this.addTab(new ArtistSearchTab(this, this.getString(2131230900)));
        this.addTab(new TrackSearchTab(this, this.getString(2131232030)));
        // On recreation the saved tab position is restored instead, so the search field is focused
        // only on a fresh start.
        if(savedInstanceState != null) {
            this.selectPage(savedInstanceState.getInt("com.prirara.fragment.FragmentPagerActivity.POSITION"), true);
        } else {
            searchFragment.focusField();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.RADIO_CREATE);
    }

    @Override
    public void onQueryChanged(String query) {
        // Both checks are needed: the field is null before a tab registers its fragment, and the
        // referent can be cleared once the fragment is gone. A tab that has not registered simply
        // misses the query.
        if(this.artistResults != null && this.artistResults.get() != null) {
            this.artistResults.get().setQuery(query);
        }

        if(this.trackResults != null && this.trackResults.get() != null) {
            this.trackResults.get().setSearchQuery(query);
        }

    }

    @Override
    public void onResultClicked(Track track) {
        // The station is created and playback starts right away, without waiting for the callback.
        // createStation gets the converted station id, while playStationById gets the raw track id.
        ContentManager.getInstance().createStation(ContentStation.buildStationId(track.getTrackId()), this.createCallback());
        this.getPlaybackController().playStationById(track.getTrackId());
    }

    @Override
    public void onArtistSelected(Artist artist) {
        // Uses the same order as for tracks: create the station from the converted artist id, then
        // play the unconverted artist id.
        ContentManager.getInstance().createStation(ContentStation.buildStationId(artist.getArtistId()), this.createCallback());
        this.getPlaybackController().playStationById(artist.getArtistId());
    }

    /**
     * Builds a new callback bound to this activity for each creation request.
     */
    private LoadCallback<String> createCallback() {
        return new StationCreatedCallback(this);
    }
}
