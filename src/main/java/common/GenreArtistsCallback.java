/*
 * Adds one artist view per artist of the loaded page to the layout, each built by the scroll view
 * with its position. Once cancel() has run, a result that arrives later adds nothing. Errors are
 * ignored and leave the layout as it was.
 */
package common;

import android.content.Context;
import android.widget.LinearLayout;

import com.zentevio.content.Artist;
import com.zentevio.view.GenreArtistsScrollView;

import java.util.List;

/**
 * Fills the genre screen's artist scroller with one cell per top artist of the genre, unless the
 * scroller went away before the artists came.
 */
public class GenreArtistsCallback extends LoadCallback<PageResult<Artist>> implements RequestManager.Cancellable {

    private final GenreArtistsScrollView scrollView;
    private final LinearLayout artistLayout;
    private final Context context;
    /**
     * Set only by cancel() and checked only when the page arrives, so a cancel after the views are
     * added does not remove them.
     */
    private boolean cancelled;

    public GenreArtistsCallback(GenreArtistsScrollView scrollView, LinearLayout artistLayout, Context context) {
        this.scrollView = scrollView;
        this.artistLayout = artistLayout;
        this.context = context;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onSuccess(PageResult<Artist> result) {
        if (cancelled) {
            return;
        }
        List<Artist> artists = result.getItems();
        // The index passed is the artist's position in this page, starting at 0.
        for (int i = 0; i < artists.size(); i++) {
            artistLayout.addView(scrollView.createArtistView(context, artists.get(i), i, artistLayout));
        }
    }

    @Override
    public void onError(Exception error) {
    }
}
