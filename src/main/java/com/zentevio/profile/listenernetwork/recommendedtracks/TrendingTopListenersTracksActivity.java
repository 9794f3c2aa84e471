/*
 * Fills in BaseTrendingTracksActivity for tracks trending among top listeners: the title and
 * analytics name share one string, and tracks come from the taste service's top-listeners call.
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

public class TrendingTopListenersTracksActivity extends BaseTrendingTracksActivity {

    @Override
    protected String getTitleText() {
        return getString(2131232044);
    }

    @Override
    protected Screen getScreen() {
        return Screen.RECOMMENDED_TRACKS_TOP_LISTENERS;
    }

    @Override
    public PlayContext createOverlapRequest() {
        // No guid or username is passed here; the id argument is a null String, and only the
        // overlap type sets this request apart from the other trending screens.
        return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_TOP_LISTENERS, (String) null, false);
    }

    @Override
    public void loadTracks(final int skip, final int take, final LoadCallback<PageResult<Track>> callback) {
        // skip and take are not forwarded. Only getTrackCount() and the callback reach the service.
        DataManager.getTasteService().loadTopListenersTracks(getTrackCount(), callback);
    }

    @Override
    public String getAnalyticsName() {
        // Same string as getTitleText, so the analytics name always matches the title shown on
        // this screen.
        return getString(2131232044);
    }
}
