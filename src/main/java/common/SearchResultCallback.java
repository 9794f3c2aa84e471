/*
 * Counts the Album items in the search page and keeps the first one. It builds a splash intent for
 * either that album or the search screen, adds the play flag and the incoming intent's flags, then
 * starts it and closes itself. Items that are not albums are never counted.
 */
package common;

import android.content.Intent;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.activity.AlbumIntentsActivity;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;

/**
 * Ends the album intent's name search: exactly one album opens that album, anything else opens
 * the album search with the name; the play flag goes along either way. An error only closes.
 */
public class SearchResultCallback extends LoadCallback<PageResult<ContentItem>> {

    private final AlbumIntentsActivity activity;
    private final boolean playOnLoad;
    private final String query;

    public SearchResultCallback(AlbumIntentsActivity activity, boolean playOnLoad, String query) {
        this.activity = activity;
        this.playOnLoad = playOnLoad;
        this.query = query;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        Album album = null;
        int albums = 0;
        // A null result or a null item list counts as zero albums, which leads to the search.
        if (result != null && result.getItems() != null) {
            for (ContentItem item : result.getItems()) {
                if (item instanceof Album) {
                    albums++;
                    // Only the first album is kept. It is used only when the count is exactly 1,
                    // so it is never null when read.
                    if (album == null) {
                        album = (Album) item;
                    }
                }
            }
        }
        Intent intent;
        // For example, [Artist, Album X] gives a count of 1 and opens X. [Album X, Album Y] gives
        // 2 and opens the search with the query.
        if (albums == 1) {
            intent = activity.buildSplashIntent("rhapsody.activity.AlbumActivity");
            AlbumActivity.putAlbumExtras(intent, album.getId(), album.getName(), false, false);
        } else {
            intent = activity.buildSplashIntent("SearchActivity");
            intent.putExtra("key phrase", query);
            // Search area 1 is passed on unchanged.
            intent.putExtra("search_area", 1);
        }
        intent = AlbumActivity.withPlayAlbumOnLoad(intent, playOnLoad);
        // The flags of the intent that started this activity are copied onto the new intent.
        intent.addFlags(activity.getIntent().getFlags());
        activity.startActivity(intent);
        // Finishing after the start means this activity does not stay behind on the back stack.
        activity.finish();
    }

    @Override
    public void onError(Exception exception) {
        // On error no screen is opened; the activity simply closes.
        activity.finish();
    }
}
