package com.torraria.user;

/**
 * Body for the profile update request.
 */
public class ProfileUpdateBody {

    public final Profile me;

    /**
     * Values are captured once, so later changes to metadata are not reflected. A null metadata
     * throws in the Profile constructor.
     */
    public ProfileUpdateBody(ProfileMetadata metadata) {

        me = new Profile(metadata);
    }

    /**
     * Profile part of the update request body.
     */
    public static class Profile {

        /**
         * User's privacy.
         *
         * Can be either public or private.
         *
         * @see ProfileMetadata#PRIVATE
         * @see ProfileMetadata#PUBLIC
         */
        public final String visibility;

        /**
         * User's id.
         */
        public final String id;

        /**
         * User's real name.
         */
        public final String realName;

        /**
         * User's screen name.
         */
        public final String screenName;

        /**
         * Constructs a new instance.
         *
         * @param metadata
         *   The user's profile metadata.
         */
        public Profile(ProfileMetadata metadata) {

            // Only these four fields are sent. Counts, bio, location, gender and avatar data are
            // left out of the update body.
            visibility = metadata.visibility;
            id = metadata.id;
            realName = metadata.realName;
            screenName = metadata.screenName;
        }
    }
}
