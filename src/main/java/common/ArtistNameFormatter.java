package common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentevio.content.Track;
import com.zentevio.profile.Profile;
import com.zentevio.profile.ProfileConnectivity;
import com.zentevio.profile.edit.EditProfileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile helpers of the profile screens: whose profile a guid is, the artist line of a member's
 * tracks, and the way to the profile editor.
 */
public final class ArtistNameFormatter {

    private ArtistNameFormatter() {
    }

    public static boolean isCurrentUser(Context context, String guid) {
        return ProfileConnectivity.isCurrentUser(guid);
    }

    /** The member's playlists are forced private while the profile is in private mode. */
    public static boolean shouldForcePrivate(Context context) {
        return ProfileConnectivity.isPrivateMode();
    }

    /** The distinct artist names of the tracks, in order, at most maxNames of them, comma separated. */
    public static String formatArtistNames(List<Track> tracks, int maxNames) {
        List<String> names = new ArrayList<>();
        if (tracks != null) {
            for (Track track : tracks) {
                String name = track.getArtistName();
                if (names.size() >= maxNames) {
                    break;
                }
                if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return TextUtils.join(", ", names);
    }

    public static void openEditProfile(Activity activity, Profile profile) {
        activity.startActivity(EditProfileActivity.createIntent(activity, profile, false));
    }

    public static void showMessage(Activity activity, Profile profile, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Marks the profiles of a list that the member guid follows: when guid is the signed-in
     * member, each of them is followed by the user.
     */
    public static void markFollowState(List<Profile> profiles, String guid) {
        if (com.zentevio.profile.ProfileConnectivity.isCurrentUser(guid)) {
            for (Profile profile : profiles) {
                profile.profileMetadata.isFollowee = true;
            }
        }
    }
}
