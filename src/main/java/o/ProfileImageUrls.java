package o;

import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.net.ServerEnvironment;

/** The addresses of members' avatars on the image server. */
public final class ProfileImageUrls {

    private ProfileImageUrls() {
    }

    /**
     * The avatar of the profile at the given size ("295x295"); the avatar's version is part of the
     * address, so a new upload gives a new address. Null for no profile.
     */
    public static String build(ProfileMetadata profile, String imageSize) {
        if (profile == null) {
            return null;
        }
        return ServerEnvironment.getNapiBaseUrl() + "/imageserver/v2/members/" + profile.id + "/images/" + imageSize
                + ".jpg?v=" + profile.avatarVersion;
    }
}
