/*
 * Click handler that opens the genre stations screen, passing the genre id and name from the
 * extras of the intent that started the genre listing.
 */
package o;

import android.view.View;

import com.zentevio.activity.GenreListingActivity;
import com.zentevio.activity.radio.GenreStationsActivity;

/**
 * The genre screen's radio row opens the genre's stations.
 */
public class RadioClickListener implements View.OnClickListener {

    private final GenreListingActivity activity;

    public RadioClickListener(GenreListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Extras that are absent arrive as null.
        activity.startActivity(GenreStationsActivity.createIntent(activity,
                activity.getIntent().getStringExtra("genreId"), activity.getIntent().getStringExtra("genreName")));
    }
}
