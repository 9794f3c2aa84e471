package common;

import android.content.Context;

import com.zentevio.login.LoginActions;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;
import com.zentevio.util.AppSettings;

/**
 * The signed-in member's own profile as the member screens read it: fetched from the service
 * (/members/{guid}) and kept (in LoginActions, which sign-out clears) until the next refresh.
 * Until the first fetch has answered, the screens see {@link Profile#EMPTY}, a profile that isn't
 * visible.
 */
public final class AuthTokenStore {

    private AuthTokenStore() {
    }

    /** The store (its state is the app's settings, so one serves every screen). */
    public static AuthTokenStore getInstance(Context context) {
        return new AuthTokenStore();
    }

    /** A sign-in token of the member is stored. */
    public boolean hasToken() {
        return !android.text.TextUtils.isEmpty(AppSettings.getLoginToken());
    }

    /** The stored profile of the signed-in member, or null before it was fetched. */
    public static Profile getProfile(Context context) {
        Profile stored = LoginActions.getCurrentProfile();
        return stored == Profile.EMPTY ? null : stored;
    }

    /** The stored profile; the first call starts its fetch and answers EMPTY meanwhile. */
    public static Profile getCurrentProfile(Context context) {
        if (getProfile(context) == null) {
            refreshCurrentProfile(context);
        }
        return LoginActions.getCurrentProfile();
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
                LoginActions.updateProfile(profile);
            }

            @Override
            public void onError(Exception exc) {
                android.util.Log.w("AuthTokenStore", "own profile not fetched", exc);
            }
        });
    }
}
