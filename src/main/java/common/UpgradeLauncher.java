package common;

import android.content.Context;

import com.zentevio.upsell.ui.UpsellActivity;

import com.zentevio.upsell.UpsellReason;

/**
 * Opens the upgrade offer that a deep link (rhap:?screen=upgrade) asks for.
 */
public final class UpgradeLauncher {

    private UpgradeLauncher() {
    }

    public static void launch(Context context) {
        UpsellActivity.launch(context, UpsellReason.UNKNOWN);
    }
}
