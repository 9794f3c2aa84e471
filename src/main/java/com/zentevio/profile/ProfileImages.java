/*
 * Shows or hides an owner badge: editorial owners get the circle background image, and any other
 * owner type, including null, hides the badge.
 */
package com.zentevio.profile;

import android.view.View;
import android.widget.ImageView;

import com.prirara.torraria.R;

/** Owner badges beside content: the editors' playlists carry a round badge, members' none. */
public final class ProfileImages {

    public static final String OWNER_EDITORIAL = "editorial";
    public static final String OWNER_MEMBER = "member";
    public static final int CIRCLED = 1;

    private ProfileImages() {
    }

    public static void showBadge(String ownerType, int style, ImageView badge) {
        // Calling equals on the constant lets a null ownerType hide the badge instead of throwing.
        if (!OWNER_EDITORIAL.equals(ownerType)) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setImageResource(R.drawable.circle_icon_background);
        badge.setVisibility(View.VISIBLE);
    }
}
