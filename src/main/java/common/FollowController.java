package common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow state of the member on a profile screen: the screens that show it listen here for
 * the favorites' loading and for follow and unfollow changes.
 */
public class FollowController {

    public interface Listener {
        void onFavoritesStart();

        void onFavoritesFailed(int errorCode);

        void onFollowChanged();

        void onUnfollowChanged();
    }

    private final List<Listener> listeners = new ArrayList<>();

    public FollowController(Context context) {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
