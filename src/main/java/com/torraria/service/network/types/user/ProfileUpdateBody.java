package com.torraria.service.network.types.user;

/**
 * Models the request body for updating a user profile,
 * carrying only a subset of the properties in ProfileMetadata.
 */
public class ProfileUpdateBody {
    public final Profile me;

    /**
     * profile must be non-null. The four fields are snapshotted now, so later changes to profile
     * are not sent.
     */
    public ProfileUpdateBody(ProfileMetadata profile) {

        this.me = new Profile(profile);
    }

    @SuppressWarnings({"Duplicates", "PMD"})
    public static class Profile {
        public final String id;
        public final String realName;
        public final String screenName;
        public final String visibility;

        public Profile(ProfileMetadata profile) {
            this.visibility = profile.visibility;
            this.id = profile.id;
            this.realName = profile.realName;
            this.screenName = profile.screenName;
        }

    }
}
