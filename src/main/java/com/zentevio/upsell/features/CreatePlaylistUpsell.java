package com.zentevio.upsell.features;

import android.content.Context;

import com.zentevio.upsell.UpsellReason;

/** Creating a playlist: a plan that streams on demand allows it. */
public class CreatePlaylistUpsell extends UpsellItem {

    public CreatePlaylistUpsell() {
        super(UpsellReason.MODIFY_PLAYLIST);
    }

    @Override
    public boolean isAllowed(Context context) {
        return entitlements().canStream();
    }
}
