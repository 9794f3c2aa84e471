package common;

import android.content.Intent;

import com.zentevio.activity.AbstractAffiliateTrackingActivity;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.ContentItem;

/**
 * Ends the artist radio intent's lookup by name: the first artist found opens its page and starts
 * its radio; otherwise the station search opens with the name. Either way the activity closes.
 */
public class ArtistRadioCallback extends LoadCallback<PageResult<ContentItem>> {

    private final AbstractAffiliateTrackingActivity activity;
    private final String artistName;

    public ArtistRadioCallback(AbstractAffiliateTrackingActivity activity, String artistName) {
        this.activity = activity;
        this.artistName = artistName;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        Intent intent = ArtistLoadCallback.artistOrSearchIntent(activity, result, artistName,
                ArtistActivity.AutoPlaybackType.RADIO, 3);
        intent.addFlags(activity.getIntent().getFlags());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(Exception exception) {
        activity.finish();
    }
}
