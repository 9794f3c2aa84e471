package artwork;

import com.torraria.service.network.types.user.ProfileMetadata;

/** A member's avatar. It changes with each upload, so it is not cached. */
public class ProfileArtData extends AlbumArtData {

    public ProfileArtData(ProfileMetadata profileMetadata) {
        super(profileMetadata.avatar, false, 0, 0);
    }
}
