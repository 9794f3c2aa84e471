/*
 * Provides the track tab of a user's charts and, on phone layouts, adds a header controller above
 * the list. Online rows get a TrackItemView action, and tapping a row starts playback with a
 * USER_CHARTS play context built from guid, userName and the time range. The header is created in
 * getExtraViews, then hidden on an empty list or shown once content loads, so those two callbacks
 * depend on getExtraViews having run first.
 */
package com.zentevio.profile.usercharts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torraria.service.network.types.TimeRange;

import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ConnectivityChecker;
import common.ContentView;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.UserChartsPlayContext;
import common.HeaderController;
import common.LoadCallback;
import common.MediaLibrary;
import common.SelectionProvider;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;
import o.TracksChartListener;

public class TracksChartFragment extends UserChartsFragment<Track> {

    private HeaderController chartAdapter;
    /**
     * Created with this fragment when it is constructed, and later handed to each header
     * controller.
     */
    private SelectionProvider chartListener = new TracksChartListener(this);

    public static TracksChartFragment newInstance(String guid, String userName, TimeRange timeRange) {
        TracksChartFragment fragment = new TracksChartFragment();
        fragment.setArguments(createArguments(guid, userName, timeRange));
        return fragment;
    }

    @Override
    public String getItemTitle(Track track) {
        return track.getTitle();
    }

    @Override
    public ContentView getContentAction(Track track, int position) {
        // When offline, rows get ContentView.EMPTY and no track actions.
        if (!ConnectivityChecker.isOnline(this)) {
            return ContentView.EMPTY;
        }
        // The source id comes from MediaLibrary and streaming availability from AppConfig; the
        // screen name depends on whether guid is the current user.
        return new TrackItemView(getActivity(), track, position, null, null, null,
                null, false, false, MediaLibrary.getState(track.getId(), null, false).getSourceId(),
                AppConfig.canStream(),
                UserChartsActivity.getReportingScreen(getActivity(), guid).screenName,
                -1, false, false, false, false, false);
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback callback) {
        DataManager.getInstance().fetchTrackChart(getActivity(), guid, getPageSize(), getTimeRange(), callback);
    }

    @Override
    public void onContentClicked(Track track, int position) {
        // Playback gets the same filter as getSearchParams, along with the adapter's items and
        // total count.
        TrackActions.playTrack(getActivity(), track, getSearchParams(), position,
                getAdapter().getItems(), getAdapter().getTotalCount(),
                UserChartsActivity.getReportingScreen(getActivity(), guid).screenName);
    }

    @Override
    public int getChartType() {
        return 1;
    }

    @Override
    public PlayContext getSearchParams() {
        // The guid, userName and time range that fetch the chart also define the play context, so
        // playback matches the list shown.
        Bundle searchParameter = UserChartsPlayContext.buildExtras(guid, userName, false, getTimeRange());
        return PlayContextFactory.create(PlayContext.Type.USER_CHARTS, searchParameter);
    }

    @Override
    public List<View> getExtraViews() {
        Activity activity = getActivity();
        // Each call builds a new controller and replaces chartAdapter, so onEmptyList and
        // onContentLoaded act on the latest one.
        chartAdapter = new HeaderController(activity, this,
            chartListener,
            DependenciesManager.get().getPlayer(),
            obtainReceiverHelper(null, false), 0,
            UserChartsActivity.getReportingScreen(getActivity(), guid));

        List<View> viewsList = super.getExtraViews();
        // On tablet layouts the controller still exists but its view is not added to the list.
        if (!AppConfig.isTabletLayout()) {
            viewsList.add(this.chartAdapter.getView());
        }
        return viewsList;
    }

    @Override
    public void onEmptyList() {
        chartAdapter.hide();
    }

    @Override
    public void onContentLoaded() {
        chartAdapter.show();
    }
}
