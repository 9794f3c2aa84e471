/*
 * On a click, fetches the artist fresh through ContentManager and opens the biography screen with
 * its bio. If that fetch fails, the bio comes from the artist the fragment already holds. The
 * screen therefore opens in either case, unless the fragment is detached when the click arrives.
 */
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

    /** The page's artist comes from its albums, without a bio: the bio is fetched with the artist. */
    @Override
    public void onClick(View view) {
        final Activity activity = fragment.getActivity();
        // A detached fragment has no activity to start from, so the click is dropped before any
        // fetch begins.
        if (activity == null) {
            return;
        }
        ContentManager.getInstance().fetchArtist(artistId, new LoadCallback<Artist>() {
            @Override
            public void onSuccess(Artist artist) {
                // A null artist still opens the screen, with a null bio.
                open(activity, artist == null ? null : artist.getBio());
            }

            @Override
            public void onError(Exception error) {
                // This artist can itself be null or lack a bio, and then null is passed on as the
                // bio.
                Artist artist = ArtistFragment.getArtist(fragment);
                open(activity, artist == null ? null : artist.getBio());
            }
        });
    }

    private void open(Activity activity, String bio) {
        Map<String, Object> extras = BioReviewActivity.buildExtras(artistId, ArtistFragment.getArtistName(fragment),
                null, bio, null, null);
        Intent intent = new Intent(activity, BioReviewActivity.class);
        // Every extra is put as a String, so buildExtras must give only strings or nulls here; any
        // other value type would throw ClassCastException.
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), (String) extra.getValue());
        }
        activity.startActivity(intent);
    }
}
