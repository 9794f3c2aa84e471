/*
 * Handles a tap in the found-friends list. When the tapped row's item is a Profile and the
 * fragment still has an activity, it records the view-profile event and opens that member's
 * profile screen.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

/** A tap on a found friend opens their profile. */
public class FriendItemClickListener implements AdapterView.OnItemClickListener {

    private final FindFriendsFacebookFragment fragment;

    public FriendItemClickListener(FindFriendsFacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        Activity activity = fragment.getActivity();
        // Non-profile rows, or a fragment no longer attached to an activity, end the tap with
        // nothing tracked or opened.
        if (!(item instanceof Profile) || activity == null) {
            return;
        }
        Analytics.track(FindFriendsFacebookFragment.FacebookAction.VIEW_PROFILE.event);
        activity.startActivity(BaseProfileActivity.createIntentForProfile(activity, (Profile) item));
    }
}
