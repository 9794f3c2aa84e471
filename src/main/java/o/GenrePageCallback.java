/*
 * Adapts a single-genre load to a listing's page callback: the genre's sub-genres become the
 * page's items, and errors go straight through.
 */
package o;

import com.zentevio.activity.GenreListingActivity;
import com.zentevio.content.ContentGenre;

import common.LoadCallback;
import common.PageResult;

/**
 * The genre screen lists the fetched genre's sub-genres, all in one page.
 */
public class GenrePageCallback extends LoadCallback<ContentGenre> {

    private final GenreListingActivity activity;
    private final LoadCallback<PageResult<ContentGenre>> callback;

    public GenrePageCallback(GenreListingActivity activity, LoadCallback<PageResult<ContentGenre>> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ContentGenre genre) {
        // A null genre gives a page with null items rather than an error, so the listing is told
        // of success either way.
        callback.onSuccess(new PageResult<>(genre == null ? null : genre.getGenres()));
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}
