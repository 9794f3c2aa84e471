/*
 * Shows the radio stations of a single genre as a list screen built on BaseRecyclerActivity, which
 * calls the create methods here to get its presenter, item factory, data source and layout.
 * newIntent stores the genre id and name as intent extras, restoreState reads them back from a
 * bundle under the same keys, and the restored values set the screen title, scope the data source
 * and tag the screen event. The genre id reaches the data source only if restoreState has already
 * filled it when createDataSource is called.
 */
package com.zentevio.stationlist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.ContentStation;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.RecyclerAdapter.ContentRecyclerAdapterListener;
import com.zentevio.recycler.datasource.ContentDataSource;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.stationlist.StationItemFactory;
import com.zentevio.stationlist.StationListPresenter;
import com.zentevio.stationlist.datasource.GenreStationsDataSource;
import com.zentevio.util.UiUtils;

public class GenreStationsActivity extends BaseRecyclerActivity {

    /**
     * Both fields stay null until restoreState receives a non-null bundle; a null name yields an
     * empty title and a null name on the screen event.
     */
    private String genreId = null;
    private String genreName = null;

    @Override
    protected RecyclerAdapter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void restoreState(Bundle state) {
        // With a null bundle the fields keep their current values, but the title is still set
        // below.
        if (state != null) {
            genreId = state.getString("theGenreId");
            genreName = state.getString("theGenreName");
        }
        setTitle(genreTitle());
    }

    private String genreTitle() {
        // Guards the format call so a missing name shows an empty title rather than formatting a
        // null into the resource string.
        if (genreName == null) return "";

        return getResources().getString(R.string.radio_genre_screen_title, genreName);
    }

    protected StationListPresenter createPresenter() {
        return StationListPresenter.create(this);
    }

    @Override
    protected ContentRecyclerAdapterListener<ContentStation> createItemFactory() {
        return new StationItemFactory();
    }

    @Override
    protected ContentDataSource<ContentStation> createDataSource() {
        // The genre id that is current at this call is what scopes the request, together with the
        // shared list parameters from the base class.
        return new GenreStationsDataSource(genreId, this.listParams, getDependencies().getServices());
    }

    @Override
    protected RecyclerLayout createLayout() {
        return RecyclerLayouts.create(this);
    }


    @Override
    protected void onRefresh() {

    }


    @Override
    protected String getSourceId() {
        return null;
    }

    @Override
    protected AmplitudeEvent createScreenEvent(String origin) {
        // The genre name travels with the screen event as its extra value, so a missing name is
        // reported as null.
        return new ScreenEvent(EventName.RADIO_SINGLE_GENRE_STATIONS_SCREEN, origin, genreName);
    }

    /**
     * The extra keys written here must match the keys restoreState reads, or the genre id and name
     * will come back null.
     */
    public static Intent newIntent(Context context, String genreId, String genreName, String source) {
        final Intent intent = new Intent(context, GenreStationsActivity.class);
        intent.putExtra("theGenreId", genreId);
        intent.putExtra("theGenreName", genreName);
        UiUtils.putSource(intent, source);
        return intent;
    }

}
