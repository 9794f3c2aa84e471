package com.zentevio.util.feature;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Account features that the member's plan gates.
 */
public final class FeatureGate {

    private FeatureGate() {
    }

    /** Refer a friend earns the referring member a free month of their subscription: for a paying plan. */
    public static boolean isReferAFriendEnabled() {
        return !DependenciesManager.get().getEntitlementManager().isFreeAccount();
    }
}
