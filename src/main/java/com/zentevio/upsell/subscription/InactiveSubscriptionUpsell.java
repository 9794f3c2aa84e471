/*
 * An UpsellItem for the reason its caller gives, whose isAllowed depends only on the entitlements'
 * inactive flag.
 */
package com.zentevio.upsell.subscription;

import android.content.Context;

import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.features.UpsellItem;

/** An inactive subscription: allowed while the subscription is active. */
public class InactiveSubscriptionUpsell extends UpsellItem {

    public InactiveSubscriptionUpsell(UpsellReason reason) {
        super(reason);
    }

    @Override
    public boolean isAllowed(Context context) {
        // An inactive subscription gives false, so the feature is not allowed.
        return !entitlements().isInactive();
    }
}
