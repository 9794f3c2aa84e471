package common;

import android.content.Context;

import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;
import com.zentevio.util.AppSettings;

/**
 * The signed-in member's own profile as the member screens read it: fetched from the service
 * (/members/{guid}) and kept until the next refresh. Until the first fetch has answered, the
 * screens see {@link Profile#EMPTY}, a profile that isn't visible.
 */
public final class AuthTokenStore {

    private static Profile currentProfile;

    private AuthTokenStore() {
    }

    /** The stored profile of the signed-in member, or null before it was fetched. */
    public static Profile getProfile(Context context) {
        return currentProfile;
    }

    /** The stored profile; the first call starts its fetch and answers EMPTY meanwhile. */
    public static Profile getCurrentProfile(Context context) {
        if (currentProfile == null) {
            refreshCurrentProfile(context);
            return Profile.EMPTY;
        }
        return currentProfile;
    }

    /** Keeps the member's profile as the service accepted it (after an edit of the profile). */
    public static void setProfile(Profile profile) {
        currentProfile = profile;
    }

    /** Fetches the signed-in member's profile again (its follow counts change with each follow). */
    public static void refreshCurrentProfile(Context context) {
        String guid = AppSettings.getGuid();
        if (guid == null || guid.isEmpty()) {
            return;
        }
        ServiceRegistry.getProfileService().getProfile(guid, new NetworkCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                currentProfile = profile;
            }

            @Override
            public void onError(Exception exc) {
                android.util.Log.w("AuthTokenStore", "own profile not fetched", exc);
            }
        });
    }
}
