package o;

import android.content.Context;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Which frictionless offer the upsell screen makes: a trial to a member who may still take one, a
 * renewal to a member whose plan has run out, and the partner tier's own message.
 */
public final class UpsellRules {

    private UpsellRules() {
    }

    /** The member may start a trial: the store offers the subscription to this member. */
    public static boolean isRhapsodyTrialEligible(Context context) {
        return DependenciesManager.get().getIapManager().getEligibilityState().isEligible();
    }

    /** The member's plan had an end date that has passed. */
    public static boolean isRenewalEligible(Context context) {
        long expiry = AppSettings.getExpiryTime();
        return expiry > 0 && expiry < System.currentTimeMillis();
    }

    public static boolean isTierOne(String tier) {
        return "tier1".equalsIgnoreCase(tier);
    }

    public static boolean isTierTwo(String tier) {
        return "tier2".equalsIgnoreCase(tier);
    }

    public static boolean isTierThree(String tier) {
        return "tier3".equalsIgnoreCase(tier);
    }
}
