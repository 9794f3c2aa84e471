/*
 * Starts shuffled playback of the genre the genre screen was opened for, building a popular-tracks
 * play context from the screen's intent extras and handing it to the screen's playback.
 */
package o;

import android.view.View;

import com.zentevio.activity.GenreListingActivity;

import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;

/**
 * The genre screen's shuffle row plays the genre's popular tracks shuffled.
 */
public class ShuffleClickListener implements View.OnClickListener {

    private final GenreListingActivity activity;

    public ShuffleClickListener(GenreListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // getStringExtra gives null for a missing extra, and that null goes into the play context
        // unchecked.
        String genreId = activity.getIntent().getStringExtra("genreId");
        String genreName = activity.getIntent().getStringExtra("genreName");
        activity.getPlayback().play(PlayContextFactory.create(PlayContext.Type.GENRE_POPULAR_TRACKS, genreId, genreName, false),
                -1, true, null, false, null, null);
    }
}
