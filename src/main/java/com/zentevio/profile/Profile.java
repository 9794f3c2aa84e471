package com.zentevio.profile;

import android.text.TextUtils;

import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.content.ContentItem;

/**
 * A member's profile as the screens show it: the service's profile metadata (under the two names
 * the screens read), with the member's id as the content id and the shown name.
 */
public class Profile extends ContentItem {

    public static final Profile EMPTY = new Profile(ProfileMetadata.EMPTY);

    public final ProfileMetadata profileMetadata;
    public final ProfileMetadata metadata;

    public Profile(ProfileMetadata profileMetadata) {
        super(profileMetadata.id, displayName(profileMetadata));
        this.profileMetadata = profileMetadata;
        this.metadata = profileMetadata;
        setImage(profileMetadata.avatar);
    }

    /** The real name when the member gave one, else the screen name. */
    private static String displayName(ProfileMetadata metadata) {
        return TextUtils.isEmpty(metadata.realName) ? metadata.screenName : metadata.realName;
    }

    /** The profile's sharing, as the landing of a shared link asks it. */
    public static final class ProfileHelper {

        private ProfileHelper() {
        }

        /** A member shares: a profile other than EMPTY, visible to others. */
        public static boolean isSharing(Profile profile) {
            return profile != null && profile != EMPTY && profile.metadata.isVisible();
        }
    }

    public String getGuid() {
        return profileMetadata.id;
    }

    public String getDisplayName() {
        return displayName(profileMetadata);
    }

    public String getUsername() {
        return profileMetadata.screenName;
    }

    public String getScreenName() {
        return profileMetadata.screenName;
    }

    public boolean isFollowedByUser() {
        return profileMetadata.isFollowee;
    }

    public boolean isFollowing() {
        return profileMetadata.isFollowee;
    }

    public int getFollowingCount() {
        return profileMetadata.followingCount;
    }

    private int overlapPercent;

    /** How much of the signed-in member's taste this member shares, in percent (a taste match's score). */
    public int getOverlapPercent() {
        return overlapPercent;
    }

    public void setOverlapPercent(int overlapPercent) {
        this.overlapPercent = overlapPercent;
    }
}
