/*
 * Shows the user's saved stations as a searchable paged list. When the app is offline or the list
 * is limited to downloads, the page is built locally from stations with enough downloaded tracks;
 * otherwise it comes from ContentManager.loadMyStations. A receiver registered in onCreate and
 * unregistered in onDestroy listens for the downloads-removed broadcast. Tapping a row chooses one
 * of three ways to play, depending on whether the station is untunable and whether streaming is
 * allowed.
 */
package com.zentevio.activity.radio;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentevio.activity.ContentListActivity;
import com.zentevio.content.ContentStation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import common.AppConfig;
import common.Analytics;
import common.ContentFilter;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.DebugMenuListener;
import app.DownloadsRemovedReceiver;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.PageResult;
import common.LoadCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.StationItemView;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Track;

public class MyStationsActivity extends ContentListActivity {
    /**
     * Created along with the activity, registered in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the screen.
     */
    private BroadcastReceiver downloadsReceiver = new DownloadsRemovedReceiver(this);

    /**
     * Static entry point for callers that hold only the activity; it passes reset straight to
     * resetList.
     */
    public static void setLoadingState(MyStationsActivity activity, boolean reset) {
        activity.resetList(reset);
    }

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
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(2131230930);
        IntentFilter filter = new IntentFilter("com.prirara.download.DownloadManager.DownloadsRemovedChanged");
        getBroadcastManager().registerReceiver(this.downloadsReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.RADIO_MY_STATIONS);
    }

    @Override
    public int getTotalCount() {
        // Reports a fixed total of 20 to the base list for the streamed case.
        return 20;
    }

    public ContentView createItem(ContentStation station, int position) {
        // Every row gets a station view, in offline mode too.
        return new StationItemView(this, station, true);
    }

    @Override
    public void loadPage(int start, int count, LoadCallback callback) {
        // The local branch ignores start and count and returns every qualifying station in a
        // single page whose total equals its size.
        if(AppConfig.isOfflineMode() || isDownloadsOnly()) {
            // Only list downloaded stations that have enough tracks stored
            Map<ContentStation, Integer> downloaded = ContentFilter.getDownloadedStations();
            List<ContentStation> stations = new LinkedList<>();
            Iterator<ContentStation> iterator = downloaded.keySet().iterator();

            while(iterator.hasNext()) {
                ContentStation station = iterator.next();
                // A station is kept when its stored count is at least the debug threshold. With a
                // threshold of 3, a station mapped to 2 is skipped and one mapped to 3 is kept.
                // Order follows the map's key iteration.
                if(downloaded.get(station).intValue() >= DebugMenuListener.minDownloadedCount.intValue()) {
                    stations.add(station);
                }
            }

            callback.onSuccess(new PageResult(stations, stations.size()));
        } else {
            ContentManager.getInstance().loadMyStations(this, start, count, callback);
        }

    }

    public void playStation(ContentStation station, int position) {
        // Untunable stations are handed over as whole objects. Other stations stream by id when
        // streaming is allowed; otherwise their downloaded tracks are played under an offline
        // radio play context tagged with this screen's name and the station's id and name.
        if(ContentIdType.isUntunableStation(station.getId())) {
            this.getPlaybackController().playStation(station);
        } else if(AppConfig.canStream()) {
            this.getPlaybackController().playStationById(station.getId());
        } else {
            List<Track> tracks = ContentFilter.getDownloadedTracks(station.getId());
            this.getPlaybackController().playTracks(PlayContextFactory.create(PlayContext.Type.OFFLINE_RADIO_TRACKS, station.getId(), false), -1, true, tracks, true, Screen.RADIO_MY_STATIONS.screenName, null, station.getId(), station.getName());
        }

    }

    @Override
    public String getTitleText() {
        return this.getResources().getString(2131231717);
    }

    @Override
    public String getEmptyMessage() {
        // The empty-list text differs between the stream-capable state and the offline state.
        return AppConfig.canStream()?this.getResources().getString(2131231718):this.getResources().getString(2131231719);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public String getStationName(ContentStation station) {
        return station.getName();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        getBroadcastManager().unregisterReceiver(this.downloadsReceiver);
        super.onDestroy();
    }
}
