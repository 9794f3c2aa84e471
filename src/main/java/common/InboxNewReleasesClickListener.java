/*
 * A tap on the new releases message's button starts the featured new releases screen, with the
 * fragment's activity as the intent's context.
 */
package common;

import android.content.Intent;
import android.view.View;

import com.zentevio.albumlist.newreleases.featured.FeaturedNewReleasesActivity;
import com.zentevio.fragment.InboxDetailFragment;

/** The new releases message: the new releases open. */
public class InboxNewReleasesClickListener implements View.OnClickListener {

    private final InboxDetailFragment fragment;

    public InboxNewReleasesClickListener(InboxDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No tap is recorded before this screen opens.
        fragment.startActivity(new Intent(fragment.getActivity(), FeaturedNewReleasesActivity.class));
    }
}
