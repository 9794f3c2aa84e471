/*
 * An UpsellItem for the reason its caller gives, whose isAllowed depends only on the trial days
 * the entitlements report.
 */
package com.zentevio.upsell.subscription;

import android.content.Context;

import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.features.UpsellItem;

/** An expired trial: allowed while trial days remain. */
public class ExpiredTrialUpsell extends UpsellItem {

    public ExpiredTrialUpsell(UpsellReason reason) {
        super(reason);
    }

    @Override
    public boolean isAllowed(Context context) {
        // With 0 days left, or fewer, the feature is not allowed.
        return entitlements().getTrialDaysRemaining() > 0;
    }
}
