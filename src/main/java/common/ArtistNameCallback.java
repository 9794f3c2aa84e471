/*
 * Receives a loaded artist and titles the sub-detail screen with that artist's name.
 */
package common;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.content.Artist;

/**
 * Titles an artist's sub-detail screen that was opened without the artist's name.
 */
public class ArtistNameCallback extends LoadCallback<Artist> {

    private final ArtistSubDetailActivity activity;

    public ArtistNameCallback(ArtistSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Artist artist) {
        if (artist != null) {
            // The value that setArtistName returns becomes the title; a null artist leaves both
            // the name and the title untouched.
            activity.setTitle(ArtistSubDetailActivity.setArtistName(activity, artist.getName()));
        }
    }

    /**
     * A failed load leaves the screen's title as it was.
     */
    @Override
    public void onError(Exception error) {
    }
}
