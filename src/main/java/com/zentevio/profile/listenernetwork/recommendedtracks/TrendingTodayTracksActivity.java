/*
 * Fills in BaseTrendingTracksActivity for tracks trending today: the title and analytics name
 * share one string, and tracks come from the taste service's trending-today call.
 */
package com.zentevio.profile.listenernetwork.recommendedtracks;

import common.BaseTrendingTracksActivity;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Track;

public class TrendingTodayTracksActivity extends BaseTrendingTracksActivity {

    @Override
    protected String getTitleText() {
        return getString(2131232046);
    }

    @Override
    protected Screen getScreen() {
        return Screen.RECOMMENDED_TRACKS_TRENDING_TODAY;
    }

    @Override
    public PlayContext createOverlapRequest() {
        // No guid or username is passed here; the id argument is a null String, and only the
        // overlap type sets this request apart from the other trending screens.
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_TRENDING_TODAY, (String) null, false);
    }

    @Override
    public void loadTracks(final int skip, final int take, final LoadCallback<PageResult<Track>> callback) {
        // skip and take are not forwarded. Only getTrackCount() and the callback reach the service.
        DataManager.getTasteService().loadTrendingTodayTracks(getTrackCount(), callback);
    }

    @Override
    public String getAnalyticsName() {
        // Same string as getTitleText, so analytics and the title name this screen alike.
        return getString(2131232046);
    }
}
