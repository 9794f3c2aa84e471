package common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentevio.activity.BioReviewActivity;
import com.zentevio.content.Artist;
import com.zentevio.fragment.ArtistFragment;

import java.util.Map;

/**
 * The artist header's biography entry opens the artist's biography.
 */
public class ArtistBiographiesClickListener implements View.OnClickListener {

    private final ArtistFragment fragment;
    private final String artistId;

    public ArtistBiographiesClickListener(ArtistFragment fragment, String artistId) {
        this.fragment = fragment;
        this.artistId = artistId;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Artist artist = ArtistFragment.getArtist(fragment);
        String bio = artist == null ? null : artist.getBio();
        Map<String, Object> extras = BioReviewActivity.buildExtras(artistId, ArtistFragment.getArtistName(fragment),
                null, bio, null, null);
        Intent intent = new Intent(activity, BioReviewActivity.class);
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), (String) extra.getValue());
        }
        activity.startActivity(intent);
    }
}
