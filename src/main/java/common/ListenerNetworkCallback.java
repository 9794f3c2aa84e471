package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.ListenerNetworkActivity;

import java.util.List;

/** The members whose taste matches the member's: the listener network screen shows them, or its error. */
public class ListenerNetworkCallback extends LoadCallback<List<Profile>> {

    private final ListenerNetworkActivity activity;

    public ListenerNetworkCallback(ListenerNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Profile> profiles) {
        activity.showProfiles(profiles);
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        activity.showError();
    }
}
