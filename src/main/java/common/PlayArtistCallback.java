package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.AbstractAffiliateTrackingActivity;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.ContentItem;

/**
 * Ends the play-top-tracks intent's name search: the first artist found opens its page and plays
 * its top tracks; otherwise the artist search opens with the name.
 */
public class PlayArtistCallback extends LoadCallback<PageResult<ContentItem>> {

    private final AbstractAffiliateTrackingActivity activity;
    private final String artistName;
    private final Context context;

    public PlayArtistCallback(AbstractAffiliateTrackingActivity activity, String artistName, Context context) {
        this.activity = activity;
        this.artistName = artistName;
        this.context = context;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        Intent intent = ArtistLoadCallback.artistOrSearchIntent(activity, result, artistName,
                ArtistActivity.AutoPlaybackType.TOP_TRACKS, 0);
        context.startActivity(intent);
    }

    @Override
    public void onError(Exception exception) {
    }
}
