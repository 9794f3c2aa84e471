package common;

import android.content.Intent;

import com.zentevio.activity.AbstractAffiliateTrackingActivity;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;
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
        Artist artist = ArtistLoadCallback.firstArtist(result);
        Intent intent;
        if (artist != null) {
            intent = activity.buildSplashIntent("rhapsody.activity.ArtistActivity");
            ArtistActivity.putArtistExtras(intent, artist.getId(), artist.getName(), false, false,
                    ArtistActivity.AutoPlaybackType.RADIO);
        } else {
            intent = activity.buildSplashIntent("SearchActivity");
            intent.putExtra("key phrase", artistName);
            intent.putExtra("search_area", 3);
        }
        intent.addFlags(activity.getIntent().getFlags());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(Exception exception) {
        activity.finish();
    }
}
