package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.AbstractAffiliateTrackingActivity;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;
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
        Artist artist = ArtistLoadCallback.firstArtist(result);
        Intent intent;
        if (artist != null) {
            intent = activity.buildSplashIntent("rhapsody.activity.ArtistActivity");
            ArtistActivity.putArtistExtras(intent, artist.getId(), artist.getName(), false, false,
                    ArtistActivity.AutoPlaybackType.TOP_TRACKS);
        } else {
            intent = activity.buildSplashIntent("SearchActivity");
            intent.putExtra("key phrase", artistName);
            intent.putExtra("search_area", 0);
        }
        context.startActivity(intent);
    }

    @Override
    public void onError(Exception exception) {
    }
}
