package com.zentevio.upsell.features;

import android.content.Context;

import com.zentevio.upsell.UpsellReason;

/** Favorites past the free limit: a plan that streams on demand allows them. */
public class FavoriteUpsell extends UpsellItem {

    public FavoriteUpsell() {
        super(UpsellReason.FAVORITES_FULL);
    }

    @Override
    public boolean isAllowed(Context context) {
        return entitlements().canStream();
    }
}
