package com.zentevio.util.usereducation;

import com.zentevio.util.AppSettings;

/**
 * Remembers which user education messages the member has seen.
 */
public class UserEdManager {

    public void markSeen(UserEdMessageType type) {
        AppSettings.putBoolean("/UserEd/" + type.id, true);
    }
}
