/*
 * Wraps an array of member profiles in a field named members.
 */
package com.torraria.service.network.types;

import com.torraria.service.network.types.user.ProfileMetadata;

public class ProfileMetadataList {
    public ProfileMetadata[] members;
}
