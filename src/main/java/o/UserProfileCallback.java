package o;

import android.util.Log;

import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;
import com.zentevio.profile.usercharts.UserChartsActivity;

/** The charts screen's member, fetched when the intent named only the guid: its name, then the range spinner. */
public class UserProfileCallback implements NetworkCallback<Profile> {

    private final UserChartsActivity activity;

    public UserProfileCallback(UserChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Profile profile) {
        activity.userName = profile.getDisplayName();
        UserChartsActivity.initSpinner(activity);
    }

    @Override
    public void onError(Exception exc) {
        Log.w("UserProfileCallback", "no profile for the charts", exc);
    }
}
