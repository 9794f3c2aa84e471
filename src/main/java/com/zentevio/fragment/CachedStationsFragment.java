/*
 * Lists the user's stations. Offline or in downloads mode, the list is built locally from cached
 * stations that hold enough cached tracks; otherwise the content manager fetches a page of
 * stations. A cache receiver registered in onActivityCreated runs this fragment's refresh task,
 * and onDestroy unregisters it. Tapping a station takes one of three routes: start it as a station
 * object, start it by id when radio is enabled, or play its cached tracks as an offline radio
 * list.
 */
package com.zentevio.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.content.ContentStation;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import common.AppConfig;
import common.BroadcastRegistrar;
import common.CachedStationsRefreshTask;
import common.ContentFilter;
import common.ContentManager;
import common.ContentView;
import common.DebugMenuListener;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.ListPageResult;
import common.LoadCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.StringUtils;
import com.zentevio.content.Track;

public class CachedStationsFragment extends ContentListFragment<ContentStation> {

    private BroadcastReceiver receiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        // The receiver is registered after setupList and runs the task from createRefreshTask.
        receiver = BroadcastRegistrar.registerCacheReceiver(getActivity(), createRefreshTask());
    }

    @Override
    public String getItemTitle(ContentStation item) {
        return getStationTitle(item);
    }

    @Override
    public void onItemClick(ContentStation item, int position) {
        playStation(item, position);
    }

    @Override
    public ContentView createItemView(ContentStation item, int position) {
        return createStationView(item, position);
    }

    @Override
    protected Runnable createRefreshTask() {
        return new CachedStationsRefreshTask(this);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public ContentView createStationView(ContentStation item, int position) {

        return ContentView.EMPTY;
    }

    public void playStation(ContentStation item, int position) {
        // A real station id starts the station itself. Otherwise radio mode starts it by id, and
        // with radio off its cached tracks are played.
        if (StringUtils.isStationId(item.getId())) {
            getSessionManager().startStation(item);
        } else if (AppConfig.isRadioEnabled()) {
            getSessionManager().startStationById(item.getId());
        } else {
            // With radio disabled, only the tracks cached for this station are played, under the
            // OFFLINE_RADIO_TRACKS context and the my-stations screen name.
            List<Track> filledTracks = ContentFilter.getStationTracks(item.getId());
            getSessionManager().
                    playTrackList(PlayContextFactory.create(
                            PlayContext.Type.OFFLINE_RADIO_TRACKS, item.getId(),
                            false), -1, true, filledTracks, true, Screen.RADIO_MY_STATIONS.screenName, null,
                            item.getId(), item.getName());
        }
    }

    @Override
    public String getEmptyMessage() {
        // The empty text differs between radio-enabled and radio-disabled modes.
        if (AppConfig.isRadioEnabled()) {
            return getResources().getString(R.string.content_mystations_custom_empty);
        } else {
            return getResources().getString(R.string.content_mystations_empty);
        }
    }

    @Override
    public int getLayoutMode() {
        return 2;
    }

    public String getStationTitle(ContentStation item) {
        return item.getName();
    }

    @Override
    public void fetchPage(final int pageNo, final int pageSize, LoadCallback callback) {
        if (AppConfig.isOfflineMode() || downloadsMode) {
            // Keeps stations whose cached track count is at least
            // DebugMenuListener.minStationTracks. For example, with a minimum of 5, a station with
            // 4 cached tracks is dropped and one with 5 is kept.
            Map<ContentStation, Integer> cachedStations = ContentFilter.getCachedStations();
            List<ContentStation> stations = new LinkedList<ContentStation>();
            for (ContentStation cs : cachedStations.keySet()) {
                int cachedStationCount = cachedStations.get(cs);
                if (cachedStationCount >= DebugMenuListener.minStationTracks) {
                    stations.add(cs);
                }
            }
            // The local list is returned as one page, with its size as the total, ignoring pageNo
            // and pageSize; the order follows the map's key iteration.
            callback.onLoaded(new ListPageResult(stations, stations.size()));
        } else {
            // Online, the request pages normally through the content manager.
            ContentManager.getInstance().getMyStations(getActivity(), pageNo, pageSize, callback);
        }
    }

    @Override
    public void onDestroy() {
        BroadcastRegistrar.unregisterReceivers(getActivity(), receiver);
        super.onDestroy();
    }
}
