package common;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.profile.listenernetwork.recommendedtracks.TrendingTracksActivity;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.reporting.event.screen.Screen;

import java.util.ArrayList;

/**
 * A trending track list (today, friends, top listeners) in the collapsing header screen: the
 * subclass names the title, the play context and the load; the service answers with one list, so
 * the screen loads it once.
 */
public abstract class BaseTrendingTracksActivity extends TrendingTracksActivity {

    /** How many tracks a trending list asks for. */
    private static final int TRACK_COUNT = 50;

    protected abstract String getTitleText();

    @Override
    protected abstract Screen getScreen();

    public abstract PlayContext createOverlapRequest();

    public abstract void loadTracks(int skip, int take, LoadCallback<PageResult<Track>> callback);

    public abstract String getAnalyticsName();

    /** The number of tracks that the list's load asks for. */
    public int getTrackCount() {
        return TRACK_COUNT;
    }

    @Override
    protected ContentAdapter<Track> createContentAdapter() {
        return new ContentAdapter<Track>(getTrackCount()) {
            @Override
            protected void fetchPage(int offset, int count, final PageCallback<Track> callback) {
                if (offset > 0) {
                    callback.onSuccess(new ArrayList<Track>());
                    return;
                }
                loadTracks(offset, count, new LoadCallback<PageResult<Track>>() {
                    @Override
                    public void onSuccess(PageResult<Track> result) {
                        callback.onSuccess(result.getItems());
                    }

                    @Override
                    public void onFailure(Exception error) {
                        callback.onError(error);
                    }
                });
            }
        };
    }

    @Override
    protected String getListTitle() {
        return getTitleText();
    }

    @Override
    protected PlayContext getPlayContext() {
        return createOverlapRequest();
    }
}
