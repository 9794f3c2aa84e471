/*
 * Runs the live radio hub, whose content depends on whether a listening location has been saved.
 * With a location, it sets up a tabbed pager, titles the screen with the location's display name
 * and asks ContentManager for live radio. LiveRadioCallback then builds the tabs through the
 * static helpers, and each tab is a by-location fragment carrying the current filter. Without a
 * location, another layout is shown. A location-changed receiver is registered on each create and
 * removed on destroy, and the menu leads to search or to the location selector.
 */
package com.zentevio.activity.radio.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.zentevio.R;
import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.fragment.LiveRadioByLocationFragment;
import com.zentevio.search.SingleCategorySearchActivity;

import common.Analytics;
import common.BroadcastSender;
import common.ContentManager;
import app.LiveRadioCallback;
import app.LiveRadioLocation;
import app.LocationChangedReceiver;
import common.LocationFilter;
import common.RadioMode;
import com.zentevio.reporting.event.screen.Screen;
import common.TabIndicator;
import common.TabPagerAdapter;
import common.TrackingEvent;

public class LiveRadioHomeActivity extends FragmentPagerActivity {
    /**
     * Starts as LocationFilter.DEFAULT and is replaced by the saved filter in onCreate. Each
     * fragment built later copies the value that is current when it is created.
     */
    private LocationFilter locationMode;
    /**
     * Null before onCreate and after onDestroy; the null check in onDestroy relies on this.
     */
    private LocationChangedReceiver locationReceiver;

    public LiveRadioHomeActivity() {
        this.locationMode = LocationFilter.DEFAULT;
    }

    // Lets the load callback build the pager tabs.
    public static LiveRadioByLocationFragment newLocationFragment(LiveRadioHomeActivity activity, RadioMode mode) {
        return activity.createLocationFragment(mode);
    }

    public static void addPagerTab(LiveRadioHomeActivity activity, TabPagerAdapter.Tab tab) {
        activity.addTab(tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(LiveRadioLocation.isSet(this)) {
            // Must be set before loadLiveRadio, because the callback builds fragments that copy
            // this filter.
            this.locationMode = LiveRadioLocation.getFilter(this);
            setContentView(2130903424);
            final ViewPager pager = (ViewPager)this.findViewById(2131690029);
            final TabIndicator indicator = (TabIndicator)this.findViewById(2131690030);
            this.setupPager(pager, indicator);
            this.setTitle(this.getResources().getString(2131231387, new Object[]{LiveRadioLocation.getDisplayName(this)}));
            ContentManager.getInstance().loadLiveRadio(LiveRadioLocation.getFilter(this), new LiveRadioCallback(this));
        } else {
            this.setTitle(2131231388);
            setContentView(2130903077);
        }

        // Registered in both branches, so the screen is told of location changes whether or not a
        // location was set when it opened.
        IntentFilter filter = new IntentFilter("com.prirara.radio.LiveRadioLocation.BROADCAST_LOCATION_CHANGED");
        this.locationReceiver = new LocationChangedReceiver(this);
        BroadcastSender.from(this).registerReceiver(this.locationReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.RADIO_LIVE_HUB);
    }

    @Override
    protected void onDestroy() {
        if(this.locationReceiver != null) {
            BroadcastSender.from(this).unregisterReceiver(this.locationReceiver);
            this.locationReceiver = null;
        }
        super.onDestroy();
    }

    private LiveRadioByLocationFragment createLocationFragment(RadioMode mode) {
        LiveRadioByLocationFragment fragment = new LiveRadioByLocationFragment();
        fragment.setMode(mode);
        fragment.setLocationFilter(this.locationMode);
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_radio_home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The location menu item is shown only once a location is saved.
        menu.findItem(2131690360).setVisible(LiveRadioLocation.isSet(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 2131690362) {
            Intent intent = new Intent(this, SingleCategorySearchActivity.class);
            // Search area 3 is passed as is to the single-category search screen.
            intent.putExtra("search_area", 3);
            this.startActivity(intent);
            return true;
        } else if(item.getItemId() == 2131690360) {
            this.startActivity(new Intent(this, LiveRadioLocationSelectorActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each section carries a tracking event for the live hub screen, labelled with its string.
     */
    public enum Section {
        LOCATION_SELECT("locationSelect"),
        STATION_CONTENT("stationContent");
        public final TrackingEvent analyticsPage;

        private Section(String label) {
            this.analyticsPage = new TrackingEvent(Screen.RADIO_LIVE_HUB, label);
        }
    }
}
