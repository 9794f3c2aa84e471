package o;

import android.content.Context;

import com.zentevio.content.Track;
import com.zentevio.widget.TrackMatchOneByFourWidgetProvider;

import common.LoadCallback;
import common.PageResult;

/**
 * The track-match widget's answer to its request for the latest match: the matched track is shown;
 * with no match, or a load that failed, the widget shows its loading state.
 */
public class MatchCallback extends LoadCallback<PageResult<Track>> {

    private final TrackMatchOneByFourWidgetProvider provider;
    private final Context context;

    public MatchCallback(TrackMatchOneByFourWidgetProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        if (result.isEmpty()) {
            TrackMatchOneByFourWidgetProvider.callShowLoading(provider, context);
            return;
        }
        Track track = result.getItems().get(0);
        TrackMatchOneByFourWidgetProvider.callSetTrack(provider, track.getId(), track.getName(),
                track.getAlbumId(), track.getArtistName());
        TrackMatchOneByFourWidgetProvider.callShowTrack(provider, context);
    }

    @Override
    public void onFailure(Exception error) {
        TrackMatchOneByFourWidgetProvider.callShowLoading(provider, context);
    }
}
