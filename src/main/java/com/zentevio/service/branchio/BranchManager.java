package com.zentevio.service.branchio;

import android.app.Activity;
import android.net.Uri;

import deeplinks.DeeplinkStore;

/**
 * Takes the deep link that a campaign link opened the app with and keeps it, so the start screen
 * opens it once the user is in.
 */
public class BranchManager {

    private final DeeplinkStore deeplinks;

    public BranchManager(DeeplinkStore deeplinks) {
        this.deeplinks = deeplinks;
    }

    public void handleDeepLink(Activity activity) {
        Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (link != null) {
            deeplinks.setPendingDeeplink(link);
        }
    }
}
