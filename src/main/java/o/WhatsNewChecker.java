package o;

import android.content.Context;

import whatsnew.WhatsNewSettings;

/**
 * What's New is due until its screen has been shown once.
 */
public final class WhatsNewChecker {

    private WhatsNewChecker() {
    }

    public static boolean shouldShowWhatsNew(Context context) {
        return !WhatsNewSettings.isShown();
    }
}
