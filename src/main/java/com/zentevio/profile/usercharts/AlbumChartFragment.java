/*
 * Provides the album tab of a user's charts. It fetches the chart through DataManager using the
 * fragment's guid, page size and time range, titles each album with its title, and opens the album
 * when tapped. Each row's action view is an AlbumListItem that carries the album's download state.
 */
package com.zentevio.profile.usercharts;

import com.torraria.service.network.types.TimeRange;

import com.zentevio.content.Album;
import common.AlbumActions;
import common.AlbumListItem;
import common.ConnectivityChecker;
import common.ContentView;
import common.DataManager;
import common.LoadCallback;
import common.MediaLibrary;

public class AlbumChartFragment extends UserChartsFragment<Album> {

    public static AlbumChartFragment newInstance(String guid, String userName, TimeRange timeRange) {
        AlbumChartFragment fragment = new AlbumChartFragment();
        fragment.setArguments(createArguments(guid, userName, timeRange));
        return fragment;
    }

    @Override
    public String getItemTitle(Album album) {
        return album.getTitle();
    }

    @Override
    public ContentView getContentAction(Album album, int position) {
        // When offline, rows get ContentView.EMPTY instead of an action view.
        if (!ConnectivityChecker.isOnline(this)) {
            return ContentView.EMPTY;
        }
        // MediaLibrary is queried with the album id in both id positions; the screen name is
        // MY_CHARTS or OTHER_CHARTS, depending on whether guid is the current user.
        return new AlbumListItem(getActivity(), album, position, false, false, false, false,
                MediaLibrary.getState(album.getId(), album.getId(), false).isDownloaded(), false,
                UserChartsActivity.getReportingScreen(getActivity(), guid).screenName);
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback callback) {
        DataManager.getInstance().fetchAlbumChart(getActivity(), guid, getPageSize(), getTimeRange(), callback);
    }

    @Override
    public void onContentClicked(Album album, int position) {
        AlbumActions.openAlbum(getActivity(), album, false, false);
    }

    @Override
    public int getChartType() {
        return 1;
    }
}
