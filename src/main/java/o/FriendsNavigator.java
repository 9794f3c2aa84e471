/*
 * Starts the find-friends activity from a given context with an explicit intent.
 */
package o;

import android.content.Context;
import android.content.Intent;

import com.zentevio.profile.findfriends.FindFriendsActivity;

/** Opens the find-friends screen from a view. */
public final class FriendsNavigator {

    private FriendsNavigator() {
    }

    public static void openFindFriends(Context context) {
        // The context should be an Activity, because the intent carries no new-task flag.
        context.startActivity(new Intent(context, FindFriendsActivity.class));
    }
}
