/*
 * Holds an optional own profile and a member list, and chooses which profile to return.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.user.ProfileMetadata;

import java.util.List;

public class ProfileMetadataWrapper {
    private final ProfileMetadata me;
    private final List<ProfileMetadata> members;

    public ProfileMetadataWrapper(ProfileMetadata me, List<ProfileMetadata> members) {
        this.me = me;
        this.members = members;
    }

    /**
     * Out-of-range indexes, including negative ones, give null. members must not be null, or the
     * size check throws.
     */
    public ProfileMetadata getMember(int index) {
        if (index < 0 || index >= members.size()) {
            return null;
        }
        return members.get(index);
    }

    public List<ProfileMetadata> getMembers() {
        return this.members;
    }

    /**
     * Prefers me, then the first member, and returns null when neither exists.
     */
    public ProfileMetadata getProfile() {
        if (me != null) {
            return me;
        }
        if (members != null && !members.isEmpty()) {
            return members.get(0);
        }
        return null;
    }
}
