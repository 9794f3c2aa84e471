package common;

import android.util.Log;

import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;
import com.zentevio.profile.UserFavoritesActivity;

/** The favourites screen's member, fetched when the intent named only the guid: its name titles the screen. */
public class UserFavoritesProfileCallback implements NetworkCallback<Profile> {

    private final UserFavoritesActivity activity;

    public UserFavoritesProfileCallback(UserFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Profile profile) {
        activity.userName = profile.getScreenName();
        activity.setTitleFor();
    }

    @Override
    public void onError(Exception exc) {
        Log.w("UserFavoritesProfile", "no profile for the favourites", exc);
    }
}
