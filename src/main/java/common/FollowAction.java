package common;

import com.zentevio.profile.Profile;

/**
 * One follow or unfollow of a member, asked from a profile row: the listener decides whether it
 * goes ahead (proceed) or not (cancel), and hears when the service has changed the follow state.
 */
public class FollowAction {

    public interface Listener {
        void onFollowRequested(FollowAction action);

        void onFollowCancelled(FollowAction action);

        void onFollowStateChanged(FollowAction action);
    }

    private final Profile profile;
    private final boolean follow;
    private final Listener listener;
    private boolean pending;

    public FollowAction(Profile profile, boolean follow, Listener listener) {
        this.profile = profile;
        this.follow = follow;
        this.listener = listener;
    }

    public Profile getProfile() {
        return profile;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isPending() {
        return pending;
    }

    /** Asks the listener; nothing is sent before it proceeds. */
    public void request() {
        pending = true;
        listener.onFollowRequested(this);
    }

    /** Sends the follow (or unfollow) to the service; the profile's state changes once it answers. */
    public void proceed() {
        DataManager.getInstance().setFollowing(profile.getGuid(), follow, new LoadCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean following) {
                pending = false;
                profile.profileMetadata.isFollowee = following;
                listener.onFollowStateChanged(FollowAction.this);
            }

            @Override
            public void onFailure(Exception error) {
                super.onFailure(error);
                pending = false;
                listener.onFollowCancelled(FollowAction.this);
            }
        });
    }

    /** Drops the request: the profile keeps its follow state. */
    public void cancel() {
        pending = false;
    }
}
