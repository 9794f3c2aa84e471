package common;

import com.zentevio.profile.Profile;

/** Whether the signed-in member follows the shown profile: kept on the profile, which its screen opens with. */
public class ProfileShownCallback extends LoadCallback<Boolean> {

    private final Profile profile;

    public ProfileShownCallback(Object screen, Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onSuccess(Boolean following) {
        profile.profileMetadata.isFollowee = following;
    }
}
