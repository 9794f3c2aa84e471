package common;

import android.app.Activity;
import android.view.View;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist page's featured-posts row opens the posts about the artist.
 */
public class FeaturedPostsAction implements View.OnClickListener {

    private final ArtistFragment fragment;

    public FeaturedPostsAction(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(ArtistSubDetailActivity.createIntent(activity, ArtistFragment.getArtistId(fragment),
                ArtistFragment.getArtistName(fragment), ArtistSubDetailActivity.ArtistSubDetailTab.RELATED_POSTS));
    }
}
