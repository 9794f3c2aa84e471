package common;

import android.app.Activity;
import android.view.View;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist page's top-songs row opens the artist's top tracks tab.
 */
public class TopTracksAction implements View.OnClickListener {

    private final ArtistFragment fragment;

    public TopTracksAction(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(ArtistSubDetailActivity.createIntent(activity, ArtistFragment.getArtistId(fragment),
                ArtistFragment.getArtistName(fragment), ArtistSubDetailActivity.ArtistSubDetailTab.TOP_TRACKS));
    }
}
