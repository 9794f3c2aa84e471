package com.zentevio.upsell.features;

import android.content.Context;

import com.zentevio.RhapsodyApplication;
import com.zentevio.entitlement.Entitlements;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.util.dependencies.DependenciesManager;

import common.FeatureFlags;

/**
 * An upsell of one feature or subscription state: why it is shown (its reason, which
 * UpsellActivity shows), whether upsells are offered at all, and whether the member's plan allows
 * the feature (where it doesn't, the upsell is a pay incentive).
 */
public abstract class UpsellItem {

    private final UpsellReason reason;

    protected UpsellItem(UpsellReason reason) {
        this.reason = reason;
    }

    public UpsellReason getReason() {
        return reason;
    }

    /** Upsells are offered: a free account. */
    public boolean isEnabled() {
        return FeatureFlags.getInstance().isUpsellEnabled(RhapsodyApplication.getInstance());
    }

    public abstract boolean isAllowed(Context context);

    protected static Entitlements entitlements() {
        return DependenciesManager.get().getEntitlementManager();
    }
}
