/*
 * Carries member profiles with the total and matched entries from ProfileListMetadata.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.user.ProfileMetadata;

import java.util.List;

public class ProfileList {
    public ProfileListMetadata meta;
    public List<ProfileMetadata> members;
}
