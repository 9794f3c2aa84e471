/*
 * Lists the stations of one genre as a paged list driven by ContentListActivity. The genre id and
 * name come from the intent extras that createIntent writes. The id goes into each page request to
 * ContentManager.loadGenreStations, and the name fills the title and the analytics parameters.
 * Tapping a row plays that station by its id.
 */
package com.zentevio.activity.radio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.activity.ContentListActivity;
import com.zentevio.content.ContentStation;

import common.Analytics;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.EventParams;
import common.LoadCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.StationItemView;

public class GenreStationsActivity extends ContentListActivity {
    private String genreId = null;
    private String genreName = null;

    @Override
    public String getItemKey(ContentItem item) {
        return getStationName((ContentStation) item);
    }

    @Override
    public void onItemClicked(ContentItem item, int position) {
        playStation((ContentStation) item, position);
    }

    @Override
    public ContentView createItemView(ContentItem item, int position) {
        return createItem((ContentStation) item, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so genreId and genreName are already set if the
        // base class asks for pages or the title during its own onCreate. With no extras, both
        // stay null.
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            this.genreId = extras.getString("theGenreId");
            this.genreName = extras.getString("theGenreName");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreenWithParams(Screen.RADIO_GENRE_DETAILS, EventParams.forGenre(this.genreName));
    }

    @Override
    public int getTotalCount() {
        // Reports a fixed total of 100 to the base list rather than a count taken from the loaded
        // data.
        return 100;
    }

    public ContentView createItem(ContentStation station, int position) {
        return new StationItemView(this, station, false);
    }

    @Override
    public void loadPage(int start, int count, LoadCallback callback) {
        ContentManager.getInstance().loadGenreStations(this.genreId, start, count, callback);
    }

    public void playStation(ContentStation station, int position) {
        this.getPlaybackController().playStationById(station.getId());
    }

    @Override
    public String getTitleText() {
        // With no genre name the title is empty. Otherwise the %genre% placeholder in the string
        // resource is replaced, so a template such as "Top %genre%" with the name "Rock" gives
        // "Top Rock".
        if(this.genreName == null) {
            return "";
        } else {
            String title = this.getResources().getString(2131231716);
            title = title.replace("%genre%", this.genreName);
            return title;
        }
    }

    public String getStationName(ContentStation station) {
        return station.getName();
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    /**
     * These keys must match the ones onCreate reads, or the genre id and name arrive as null.
     */
    public static Intent createIntent(Context context, String genreId, String genreName) {
        return new Intent(context, GenreStationsActivity.class).putExtra("theGenreId", genreId).putExtra("theGenreName", genreName);
    }
}
