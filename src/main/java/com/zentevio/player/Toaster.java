package com.zentevio.player;

import com.zentevio.util.UiUtils;

/**
 * Shows the player's short messages (queue full, added to queue ...) as toasts.
 */
public class Toaster {

    public void show(int messageRes) {
        UiUtils.showToast(messageRes);
    }
}
