/*
 * Shows a profile's avatar as a round image. The constructor turns on rounding in the base view,
 * and loading a profile hands its metadata on as the image source unless it marks a default
 * avatar.
 */
package com.zentevio.ibex.view;

import artwork.ProfileArtData;

import android.content.Context;
import android.util.AttributeSet;

import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.profile.Profile;

public class ProfileImageView extends RhapsodyImageView {

    public ProfileImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsRounded(true);
    }

    public void setDefaultImage(int placeholderResId) {
        setBackgroundDrawableId(placeholderResId);
    }

    public void loadAvatar(ProfileMetadata profileMetadata) {
        // With a default avatar no load starts, so the view keeps what it already shows.
        if (!profileMetadata.defaultAvatar) {
            setSource(new ProfileArtData(profileMetadata));
        }
    }

    public void loadProfile(Profile profile) {
        loadAvatar(profile.profileMetadata);
    }
}
