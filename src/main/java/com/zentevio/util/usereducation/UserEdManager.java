package com.zentevio.util.usereducation;

import android.widget.Toast;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Remembers which user education messages the member has seen.
 */
public class UserEdManager {

    public void markSeen(UserEdMessageType type) {
        AppSettings.putBoolean("/UserEd/" + type.id, true);
    }

    /** Shows the message once: a member who has seen it isn't shown it again. */
    public void show(UserEdMessageType type) {
        if (!AppSettings.getBoolean("/UserEd/" + type.id)) {
            Toast.makeText(DependenciesManager.get().getApplicationContext(), type.messageStringResId, Toast.LENGTH_LONG).show();
            markSeen(type);
        }
    }
}
