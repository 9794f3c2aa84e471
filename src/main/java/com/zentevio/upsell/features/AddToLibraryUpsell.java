package com.zentevio.upsell.features;

import android.content.Context;

import com.zentevio.upsell.UpsellReason;

/** Adding to the library: a plan that streams on demand allows it. */
public class AddToLibraryUpsell extends UpsellItem {

    public AddToLibraryUpsell() {
        super(UpsellReason.ADD_TO_LIBRARY);
    }

    @Override
    public boolean isAllowed(Context context) {
        return entitlements().canStream();
    }
}
