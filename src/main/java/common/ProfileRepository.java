package common;

import android.content.Context;

import com.zentevio.profile.Profile;

/** A member's friends as the profile screen shows them: the members they follow. */
public class ProfileRepository {

    public void loadFriends(Context context, String guid, int offset, int count,
                            LoadCallback<ProfilePageResult<Profile>> callback) {
        DataManager.getInstance().fetchFollowing(context, guid, offset, count, callback);
    }

    /** A member's profile (/members/{guid}). */
    public void loadProfile(String guid, com.zentevio.net.NetworkCallback<? super Profile> callback) {
        com.zentevio.napi.ServiceRegistry.getProfileService().getProfile(guid, callback);
    }
}
