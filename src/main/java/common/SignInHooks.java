package common;

import android.content.Context;

import com.zentevio.util.shortcuts.ShortcutUtils;

/**
 * What a sign-in screen runs once its sign-in succeeded.
 */
public final class SignInHooks {

    private SignInHooks() {
    }

    /**
     * Puts the launcher shortcuts of a signed-in user in place.
     */
    public static void onSignedIn(Context context) {
        ShortcutUtils.refresh(context);
    }
}
