package o;

import android.view.View;

import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.activity.GenreListingActivity;

/**
 * The genre screen's browse row opens the genre's albums: key albums, charts and new releases.
 */
public class BrowseClickListener implements View.OnClickListener {

    private final GenreListingActivity activity;

    public BrowseClickListener(GenreListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(GenreAlbumsPagerActivity.createIntent(activity,
                activity.getIntent().getStringExtra("genreId"), activity.getIntent().getStringExtra("genreName")));
    }
}
