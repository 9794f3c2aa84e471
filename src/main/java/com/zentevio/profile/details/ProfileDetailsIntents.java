package com.zentevio.profile.details;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a member's profile screen by guid: the member's own screen for the signed-in member, the
 * other-member screen for anyone else. The callers name where it was opened from for their own
 * reporting.
 */
public final class ProfileDetailsIntents {

    private ProfileDetailsIntents() {
    }

    public static Intent createProfileIntent(Context context, String guid, String source) {
        return BaseProfileActivity.createIntentForGuid(context, guid);
    }

    public static Intent createIntent(Context context, String guid, String source) {
        return createProfileIntent(context, guid, source);
    }
}
