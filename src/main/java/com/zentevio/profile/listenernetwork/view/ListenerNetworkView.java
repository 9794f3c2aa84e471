/*
 * Shows a listener-network panel with an artist image built from track results, a see-more link,
 * and buttons that open related screens or play tracks. Construction inflates the layout, binds
 * the views and requests trending-today tracks at once. Request callbacks come back through the
 * two static methods. The trendingTodayMode flag starts false and only fetchListenerNetwork sets
 * it, which moves both the trending button and the play context to their popular-genre variants.
 */
package com.zentevio.profile.listenernetwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.activity.PopularPagerActivity;
import com.zentevio.ibex.NeverBlankImageView;
import com.zentevio.profile.listenernetwork.ListenerNetworkActivity;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingTodayTracksActivity;

import java.util.ArrayList;
import java.util.List;

import com.zentevio.util.dependencies.DependenciesManager;
import common.Analytics;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.DataManager;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import o.ListenerNetworkTracksCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.Toaster;
import o.TopTracksCallback;
import com.zentevio.content.Track;
import common.TrackingEvent;

public class ListenerNetworkView extends RelativeLayout {
    @Bind(2131689975)
    NeverBlankImageView artistImageView;

    @Bind(2131690083)
    View seeMoreContainer;

    /**
     * The track queue that playTracks hands to the playback controller.
     */
    public List<Track> artists;

    boolean trendingTodayMode = false;

    Screen reportingScreen;

    // Entry points for the request callbacks.
    public static void loadListenerNetwork(ListenerNetworkView view) {
        view.fetchListenerNetwork();
    }

    public static void setArtistsFromList(ListenerNetworkView view, List list) {
        view.showArtistImages(list);
    }

    public ListenerNetworkView(Context context) {
        this(context, null, 0);
    }

    public ListenerNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenerNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind runs, or the bound
        // fields would find no views.
        LayoutInflater.from(context).inflate(2130903314, this);
        ButterKnife.bind(this);
        registerPlaybackListener();
    }

    public void setReportingScreen(Screen screen) {
        this.reportingScreen = screen;
    }

    private void registerPlaybackListener() {
        // Requests 30 trending-today tracks with a callback that holds this view.
        DataManager.getListenerNetworkService().loadTrendingTodayTracks(30, new ListenerNetworkTracksCallback(this));
    }

    private void fetchListenerNetwork() {
        // INVISIBLE hides the see-more link but keeps its space in the layout.
        seeMoreContainer.setVisibility(INVISIBLE);
        // The mode is switched before the request is sent, so clicks made while it is pending
        // already use popular-genre behaviour.
        trendingTodayMode = true;

        ContentManager.getInstance().getPopularGenreTracks(null, 0, 20, new TopTracksCallback(this));
    }

    private void showArtistImages(List<Track> result) {
        List<ContentItem> items = new ArrayList<>();
        // At most two tracks feed the image: 5 results give 2 fallbacks, 1 gives 1, and an empty
        // list gives none.
        int arraySizeLimit = Math.min(result.size(), 2);
        for (int i = 0; i < arraySizeLimit; i++) {
            items.add(toImageItem(result.get(i)));
        }
        artistImageView.setFallbacks(items);
    }

    private Artist toImageItem(Track track) {
        String name = track.getArtistName();
        // Only the artist name carries over; the other Artist arguments are an empty string and
        // null.
        return new Artist(name, "", null);
    }

    @OnClick(2131690083)
    public void openListenerNetwork() {
        Analytics.track(new TrackingEvent(reportingScreen, "listenerNetworkMore"));
        Toaster.launch(getContext(), ListenerNetworkActivity.class);
    }

    @OnClick
    public void openTrendingTodayActivity() {
        Analytics.track(new TrackingEvent(reportingScreen, "listenerNetworkTrendingToday"));
        Context context = getContext();
        // Before fetchListenerNetwork has run, this opens TrendingTodayTracksActivity; after that
        // it opens the popular pager on page 0.
        if (trendingTodayMode) {
            context.startActivity(PopularPagerActivity.createIntent(context, 0));
        } else {
            Toaster.launch(context, TrendingTodayTracksActivity.class);
        }
    }

    @OnClick(2131689876)
    public void playTracks() {
        // reportingScreen must already be set, because its screenName is read here; the queue is
        // the artists list.
        DependenciesManager.get().getPlaybackController().play(
                buildTrackRequest(), -1, false, artists, true, reportingScreen.screenName, null
        );
    }

    private PlayContext buildTrackRequest() {
        // Follows the same flag as openTrendingTodayActivity: popular-genre tracks once
        // fetchListenerNetwork has run, taste-overlap trending today before that.
        if (trendingTodayMode) {
            return PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS, null, false);
        } else {
            return PlayContextFactory.create(PlayContext.Type.TASTE_OVERLAP_TRENDING_TODAY, null, false);
        }
    }
}
