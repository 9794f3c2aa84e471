/*
 * Starts FindFriendsActivity from the given activity with an explicit intent.
 */
package common;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.profile.findfriends.FindFriendsActivity;

/** Opens the find-friends screen. */
public final class FriendFinder {

    /**
     * The private constructor keeps this helper static-only.
     */
    private FriendFinder() {
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, FindFriendsActivity.class));
    }
}
