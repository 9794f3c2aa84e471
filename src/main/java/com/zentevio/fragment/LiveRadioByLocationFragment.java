/*
 * Lists live radio stations for one location filter and radio mode, and plays a station when it is
 * tapped. The generic ContentListFragment callbacks cast each ContentItem to ContentStation and
 * hand it to the station methods. fetchPage makes one ContentManager request for the whole station
 * list, and its results come back through StationLoadCallback. In music mode, addStationItems puts
 * a genre header row between stations whenever the genre changes. It does this by tracking
 * lastGenreId and looking genre names up in the public genres map. Mode and filter come from the
 * setters or, on recreation, from the saved bundle, which onActivityCreated restores before
 * calling setupList.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.radio.live.LiveRadioHomeActivity;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentStation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.Analytics;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ClickableListItem;
import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.GenreHeaderRow;
import common.LoadCallback;
import common.LocationFilter;
import common.RadioMode;
import common.StationItemView;
import common.StationLoadCallback;

public class LiveRadioByLocationFragment extends ContentListFragment {
    private RadioMode mode;
    /**
     * The filter starts as DEFAULT, so a fragment that is neither configured nor restored still
     * has a filter, while mode stays null until setMode or restoreState sets it.
     */
    private LocationFilter locationFilter = LocationFilter.DEFAULT;
    /**
     * Keyed by genre id and only read in this class; a station whose genre id is missing here
     * falls into the shared "other" group.
     */
    public Map<String, ContentGenre> genres = new HashMap<>();
    /**
     * Starts empty, so the first music station with a non-empty genre id always triggers a header.
     */
    public String lastGenreId = "";
    public boolean showOtherHeader = false;

    public static RadioMode getMode(LiveRadioByLocationFragment liveRadioByLocationFragment) {
        return liveRadioByLocationFragment.mode;
    }

    // The generic list callbacks forward to the station-typed versions below.
    public String getItemTitle(ContentItem item) {
        return getStationTitle((ContentStation) item);
    }

    @Override
    protected void addHeaderItem(List list, ClickableListItem clickableListItem, ContentItem item) {
        addStationItems(list, clickableListItem, (ContentStation) item);
    }

    @Override
    public void onContentClicked(ContentItem item, int i) {
        onStationClick((ContentStation) item, i);
    }

    @Override
    public ContentView getContentAction(ContentItem item, int i) {
        return createStationView((ContentStation) item, i);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null) {
            // Only a recreated fragment has a bundle; on first creation the setter values stand.
            restoreState(bundle);
        }
        setupList();
    }

    private void restoreState(Bundle bundle) {
        // Keys are the simple class names, the same ones saveState writes.
        Bundle modeBundle = bundle.getBundle(RadioMode.class.getSimpleName());
        Bundle filterBundle = bundle.getBundle(LocationFilter.class.getSimpleName());
        this.mode = RadioMode.Serializer.fromBundle(modeBundle);
        this.locationFilter = LocationFilter.Serializer.fromBundle(filterBundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Mode and filter are written into the outgoing bundle first, and that same bundle is then
        // passed to the superclass.
        super.onSaveInstanceState(saveState(bundle));
    }

    private Bundle saveState(Bundle bundle) {
        bundle.putBundle(RadioMode.class.getSimpleName(), RadioMode.Serializer.toBundle(this.mode));
        bundle.putBundle(LocationFilter.class.getSimpleName(), LocationFilter.Serializer.toBundle(this.locationFilter));
        return bundle;
    }

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback loadCallback) {
        // Neither offset nor pageSize reaches the request, so every call asks for the full list
        // for the current filter and mode.
        ContentManager.getInstance().loadStations(this.locationFilter, this.mode, new StationLoadCallback(this, loadCallback));
    }

    public ContentView createStationView(ContentStation contentStation, int i) {
        // When offline, an EMPTY view is returned instead of a station row.
        if (!ConnectivityChecker.isAvailable(this)) {
            return ContentView.EMPTY;
        }
        return new StationItemView(getActivity(), contentStation, false);
    }

    public void onStationClick(ContentStation contentStation, int i) {
        // Offline taps are dropped, so nothing is tracked and nothing plays.
        if (!ConnectivityChecker.isAvailable(this)) {
            return;
        }
        Analytics.trackEvent(LiveRadioHomeActivity.Section.STATION_CONTENT.analyticsPage);
        DependenciesManager.get().getStationPlayer().playStation(contentStation);
    }

    // Adds a genre header row whenever the genre changes between consecutive music stations.
    protected void addStationItems(List<ClickableListItem> list, ClickableListItem clickableListItem, ContentStation contentStation) {
        // Headers appear only in MUSIC mode. For genre ids A, A, B, x, y, where x and y are not in
        // genres, the rows come out as header A, s1, s2, header B, s3, then one shared "other"
        // header before s4, s5. That last header appears only if showOtherHeader is set, but
        // lastGenreId becomes "other" either way.
        if (this.mode == RadioMode.MUSIC && this.lastGenreId != null && !this.lastGenreId.equals(contentStation.getGenreId())) {
            ContentGenre contentGenre = this.genres.get(contentStation.getGenreId());
            if (contentGenre == null) {
                // The fixed header is added once per run of unknown genres, because lastGenreId
                // already equals "other" for the rest of the run.
                if (!"other".equals(this.lastGenreId) && this.showOtherHeader) {
                    list.add(new GenreHeaderRow(2131231389));
                }
                this.lastGenreId = "other";
            } else {
                list.add(new GenreHeaderRow(contentGenre.getName()));
                this.lastGenreId = contentGenre.getId();
            }
        }
        // The station row always follows any header just added.
        list.add(clickableListItem);
    }

    @Override
    public int getPageSize() {
        return 500;
    }

    public int getListType() {
        return 2;
    }

    public String getStationTitle(ContentStation contentStation) {
        return contentStation.getName();
    }

    public String getHeaderTitle() {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.error_no_stations);
    }

    public ContentItem getParentItem() {
        return null;
    }

    public void setMode(RadioMode radioMode) {
        this.mode = radioMode;
    }

    public void setLocationFilter(LocationFilter locationFilter) {
        this.locationFilter = locationFilter;
    }
}
