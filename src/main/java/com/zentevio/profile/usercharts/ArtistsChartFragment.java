/*
 * Provides the artist tab of a user's charts. Rows have no title text and no action view, pages
 * come from DataManager's artist chart for the fragment's guid, page size and time range, and
 * tapping a row opens the artist.
 */
package com.zentevio.profile.usercharts;

import com.torraria.service.network.types.TimeRange;

import com.zentevio.content.Artist;
import common.ArtistActions;
import common.ContentView;
import common.DataManager;
import common.LoadCallback;

public class ArtistsChartFragment extends UserChartsFragment<Artist> {

    public static ArtistsChartFragment newInstance(String guid, String userName, TimeRange timeRange) {
        ArtistsChartFragment fragment = new ArtistsChartFragment();
        fragment.setArguments(createArguments(guid, userName, timeRange));
        return fragment;
    }

    @Override
    public String getItemTitle(Artist artist) {
        return null;
    }

    @Override
    public ContentView getContentAction(Artist item, int position) {
        // Unlike the album and track tabs, this makes no connectivity check, so every row gets the
        // empty action.
        return ContentView.EMPTY;
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback callback) {
        DataManager.getInstance().fetchArtistChart(getActivity(), guid, getPageSize(), getTimeRange(), callback);
    }

    @Override
    public void onContentClicked(Artist artist, int position) {
        ArtistActions.openArtist(getActivity(), artist, false, false);
    }

    @Override
    public int getChartType() {
        return 2;
    }
}
