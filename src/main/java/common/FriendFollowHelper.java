/*
 * Follows or unfollows, in one batch, only the members whose followed state differs from the
 * wanted one, with one DataManager setFollowing request each. The requests' callbacks share a
 * countdown of outstanding answers, a count of successes and the latest failure. When the last
 * answer arrives, the caller's callback gets either that failure or the number changed.
 */
package common;

import android.app.Activity;

import com.zentevio.profile.Profile;

import java.util.ArrayList;
import java.util.List;

/** Follows or unfollows a list of members at once (find friends' follow all / unfollow all). */
public final class FriendFollowHelper {

    private FriendFollowHelper() {
    }

    /**
     * An empty list gives 0.
     */
    public static int countFollowed(List<Profile> profiles) {
        int followed = 0;
        for (Profile profile : profiles) {
            if (profile.isFollowedByUser()) {
                followed++;
            }
        }
        return followed;
    }

    /** Follows each member not followed yet; the callback gets how many changed. */
    public static void followAll(Activity activity, List<Profile> profiles, LoadCallback<Integer> callback) {
        setAll(profiles, true, callback);
    }

    public static void unfollowAll(Activity activity, List<Profile> profiles, LoadCallback<Integer> callback) {
        setAll(profiles, false, callback);
    }

    private static void setAll(List<Profile> profiles, final boolean follow, final LoadCallback<Integer> callback) {
        final List<Profile> changing = new ArrayList<>();
        for (Profile profile : profiles) {
            // For example, follow-all over three members with one already followed sends two
            // requests.
            if (profile.isFollowedByUser() != follow) {
                changing.add(profile);
            }
        }
        // With nothing to change, the caller hears 0 at once and no countdown starts.
        if (changing.isEmpty()) {
            callback.onSuccess(0);
            return;
        }
        // One-element arrays let the anonymous callbacks share and update these values.
        final int[] left = {changing.size()};
        final int[] changed = {0};
        final Exception[] failure = {null};
        for (final Profile profile : changing) {
            DataManager.getInstance().setFollowing(profile.getGuid(), follow, new LoadCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean following) {
                    profile.profileMetadata.isFollowee = following;
                    changed[0]++;
                    next();
                }

                @Override
                public void onFailure(Exception error) {
                    // A later failure overwrites an earlier one, so only the latest is reported.
                    failure[0] = error;
                    next();
                }

                private void next() {
                    // Every answer, success or failure, counts down once, and only the last one
                    // reports. For example, with one failure among three, the caller gets onError
                    // even though two members changed.
                    if (--left[0] > 0) {
                        return;
                    }
                    if (failure[0] != null) {
                        callback.onError(failure[0]);
                    } else {
                        callback.onSuccess(changed[0]);
                    }
                }
            });
        }
    }
}
