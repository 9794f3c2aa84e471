/*
 * Opens the tapped artist's page from a cell of the genre artist scroller, through
 * ArtistActions.openArtist with both flags false.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zentevio.content.Artist;
import com.zentevio.view.GenreArtistsScrollView;

/**
 * A cell of the genre screen's artist scroller opens that artist's page.
 */
public class ArtistClickListener implements View.OnClickListener {

    private final GenreArtistsScrollView scrollView;
    private final Artist artist;
    private final Context context;

    public ArtistClickListener(GenreArtistsScrollView scrollView, Artist artist, Context context) {
        this.scrollView = scrollView;
        this.artist = artist;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Opening a page needs an Activity; when the context is anything else, such as an
        // application context, the tap does nothing.
        if (context instanceof Activity) {
            ArtistActions.openArtist((Activity) context, artist, false, false);
        }
    }
}
