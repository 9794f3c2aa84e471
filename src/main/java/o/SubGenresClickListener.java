package o;

import android.view.View;

import com.zentevio.activity.GenreListingActivity;
import com.zentevio.activity.GenreTracksPagerActivity;

/**
 * The sub-genres row of a top-level genre opens the genre's tracks and artists, the music that
 * its sub-genres share.
 */
public class SubGenresClickListener implements View.OnClickListener {

    private final GenreListingActivity activity;

    public SubGenresClickListener(GenreListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(GenreTracksPagerActivity.createIntent(activity,
                activity.getIntent().getStringExtra("genreId"), activity.getIntent().getStringExtra("genreName")));
    }
}
