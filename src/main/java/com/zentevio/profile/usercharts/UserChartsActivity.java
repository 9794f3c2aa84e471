/*
 * Hosts a user's charts as three pager tabs, artists, albums and tracks, with a spinner that picks
 * the time range. onCreate reads guid, display name, starting tab and range from the intent, then
 * builds the pager. The spinner appears at once when a name is known, and otherwise only after the
 * profile has been fetched. Choosing a range rebuilds the pager on the current tab.
 */
package com.zentevio.profile.usercharts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.torraria.service.network.types.TimeRange;
import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.profile.Profile;

import o.AlbumsChartTab;
import common.ArtistNameFormatter;
import o.ArtistsChartTab;
import common.Analytics;
import common.DataManager;
import com.zentevio.reporting.event.screen.Screen;
import common.TabIndicator;
import o.TimeRangeOption;
import o.TimeRangeSpinnerAdapter;
import o.TracksChartTab;
import o.UserProfileCallback;

public class UserChartsActivity extends FragmentPagerActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The tab selected after each pager rebuild; holds one of the ChartPage indexes.
     */
    private int currentPageIndex;
    private TimeRange timeRange;
    public String guid;
    public String userName;

    // Entry points for the profile callback and the chart tabs.
    public static void initSpinner(UserChartsActivity activity) {
        activity.setupSpinner();
    }

    public static TimeRange getTimeRange(UserChartsActivity activity) {
        return activity.timeRange;
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            // A profile extra takes priority and supplies both guid and display name; a bare guid
            // leaves userName null, which makes onCreate fetch the profile.
            Profile profile = intent.getParcelableExtra("profile");
            // Without this extra, the artists tab (index 0) is selected.
            currentPageIndex = intent.getIntExtra("currentPageIndex", ChartPage.ARTISTS.index);
            timeRange = (TimeRange) intent.getSerializableExtra("timeRange");

            if (profile == null) {
                guid = intent.getStringExtra("guid");
            } else {
                guid = profile.getGuid();
                userName = profile.getDisplayName();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setContentView(2130903420);
        readIntentExtras(getIntent());
        setupViewPager();
        // The spinner waits for a display name; the profile request's callback is given this
        // activity.
        if (userName == null) {
            fetchUserProfile();
        } else {
            setupSpinner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(getReportingScreen(this, guid));
    }

    /**
     * Charts whose guid is the current user's report as MY_CHARTS, and anyone else's as
     * OTHER_CHARTS; the chart fragments use the same screen's name.
     */
    public static Screen getReportingScreen(Context context, String guid) {
        if (ArtistNameFormatter.isCurrentUser(context, guid)) {
            return Screen.MY_CHARTS;
        } else {
            return Screen.OTHER_CHARTS;
        }
    }

    private void setupSpinner() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Spinner spinner = (Spinner) findViewById(2131689781);
        spinner.setVisibility(View.VISIBLE);
        spinner.setAdapter(createSpinnerAdapter());
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(TimeRangeOption.indexOf(timeRange));
    }

    private void fetchUserProfile() {
        DataManager.getProfileService().fetchProfile(guid, new UserProfileCallback(this));
    }

    public static Intent createIntent(Context context, String guid, TimeRange timeRange) {
        Intent intent = new Intent(context, UserChartsActivity.class);
        intent.putExtra("guid", guid);
        intent.putExtra("currentPageIndex", ChartPage.TRACKS.index);
        // A null range falls back to TimeRange.getDefault(), and this intent opens on the tracks
        // tab.
        intent.putExtra("timeRange", timeRange == null ? TimeRange.getDefault() : timeRange);
        return intent;
    }

    public static Intent createAlbumsIntent(Context context, String guid) {
        Intent intent = createIntent(context, guid, TimeRange.getDefault());
        // Replaces the tracks tab that createIntent set with the albums tab.
        intent.putExtra("currentPageIndex", ChartPage.ALBUMS.index);
        return intent;
    }

    public static Intent createProfileIntent(Context context, Profile profile) {
        Intent intent = new Intent(context, UserChartsActivity.class);
        // Passing the whole profile lets onCreate skip the profile fetch and show the spinner at
        // once.
        intent.putExtra("profile", profile);
        intent.putExtra("currentPageIndex", ChartPage.ALBUMS.index);
        intent.putExtra("timeRange", TimeRange.getDefault());
        return intent;
    }

    private SpinnerAdapter createSpinnerAdapter() {
        return new TimeRangeSpinnerAdapter(this);
    }

    private void setupViewPager() {
        ViewPager pager = (ViewPager) findViewById(2131690029);
        // With three tabs, an offscreen limit of 2 keeps all of them alive whichever tab is
        // current.
        pager.setOffscreenPageLimit(2);
        setupPager(pager, (TabIndicator) findViewById(2131690030));
        // Tabs are added in ChartPage order, so index 0 is artists, 1 is albums and 2 is tracks.
        addTab(new ArtistsChartTab(this, getString(2131231515)));
        addTab(new AlbumsChartTab(this, getString(2131231502)));
        addTab(new TracksChartTab(this, getString(2131231553)));
        selectPage(currentPageIndex, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        timeRange = TimeRangeOption.fromIndex(position).timeRange;
        // The current tab is saved first, so after setupViewPager rebuilds the tabs with the new
        // range the user stays on the same tab.
        currentPageIndex = viewPager.getCurrentItem();
        setupViewPager();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public enum ChartPage {
        ARTISTS(0),
        ALBUMS(1),
        TRACKS(2);
        public final int index;

        ChartPage(int index) {
            this.index = index;
        }
    }
}
