package common;

import android.content.Intent;

import com.zentevio.activity.AbstractAffiliateTrackingActivity;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;

/**
 * Ends the artist page intent's name search: the first artist found opens its page, otherwise the
 * artist search opens with the name. An error only closes.
 */
public class ArtistLoadCallback extends LoadCallback<PageResult<ContentItem>> {

    private final AbstractAffiliateTrackingActivity activity;
    private final String artistName;

    public ArtistLoadCallback(AbstractAffiliateTrackingActivity activity, String artistName) {
        this.activity = activity;
        this.artistName = artistName;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        Intent intent = artistOrSearchIntent(activity, result, artistName, null, 0);
        intent.addFlags(activity.getIntent().getFlags());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(Exception exception) {
        activity.finish();
    }

    /**
     * The first artist found's page (starting autoPlayback there, or nothing for null), else the
     * search of searchArea with the name.
     */
    static Intent artistOrSearchIntent(AbstractAffiliateTrackingActivity activity, PageResult<ContentItem> result,
            String artistName, ArtistActivity.AutoPlaybackType autoPlayback, int searchArea) {
        Artist artist = firstArtist(result);
        Intent intent;
        if (artist != null) {
            intent = activity.buildSplashIntent("rhapsody.activity.ArtistActivity");
            ArtistActivity.putArtistExtras(intent, artist.getId(), artist.getName(), false, false, autoPlayback);
        } else {
            intent = activity.buildSplashIntent("SearchActivity");
            intent.putExtra("key phrase", artistName);
            intent.putExtra("search_area", searchArea);
        }
        return intent;
    }

    static Artist firstArtist(PageResult<ContentItem> result) {
        if (result != null && result.getItems() != null) {
            for (ContentItem item : result.getItems()) {
                if (item instanceof Artist) {
                    return (Artist) item;
                }
            }
        }
        return null;
    }
}
