/*
 * On a click on an artist page row, starts the artist sub-detail screen. It opens at the tab this
 * listener was built with and carries the fragment's artist id and name.
 */
package common;

import android.app.Activity;
import android.view.View;

import com.zentevio.activity.ArtistSubDetailActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * A row of the artist page that opens one tab of the artist's detail screen.
 */
public class ArtistTabAction implements View.OnClickListener {

    private final ArtistFragment fragment;
    private final ArtistSubDetailActivity.ArtistSubDetailTab tab;

    public ArtistTabAction(ArtistFragment fragment, ArtistSubDetailActivity.ArtistSubDetailTab tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        // No activity means the fragment is detached, so the click starts nothing.
        if (activity == null) {
            return;
        }
        // The id and name are read at click time, so the new screen gets whatever artist the
        // fragment holds then.
        activity.startActivity(ArtistSubDetailActivity.createIntent(activity, ArtistFragment.getArtistId(fragment),
                ArtistFragment.getArtistName(fragment), tab));
    }
}
