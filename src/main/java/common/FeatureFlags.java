package common;

import android.content.Context;

import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * What the member's plan lets the screens show, read from the plan's entitlements
 * (EntitlementManager): a plan without on-demand streaming is radio-only, and the screens restrict
 * what needs streaming. Holds the checks the catalog's screens make; the other screens' checks
 * belong here too.
 */
public final class FeatureFlags {

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public static FeatureFlags get() {
        return INSTANCE;
    }

    /** The plan plays radio only: no on-demand streaming. */
    public boolean isRadioOnly(Context context) {
        return !DependenciesManager.get().getEntitlementManager().canStream();
    }

    public boolean isRestricted(Context context) {
        return isRadioOnly(context);
    }

    public boolean isRestricted(AppDependencies dependencies) {
        return !dependencies.getEntitlementManager().canStream();
    }

    /** Expired downloads are cleaned up for plans that may download (play offline). */
    public boolean isDownloadCleanupEnabled() {
        return DependenciesManager.get().getEntitlementManager().isOfflineAllowed();
    }

    /** A track list's play header (Play, Shuffle) is left out on radio-only plans: it plays on demand. */
    public boolean isHeaderDisabled(Context context) {
        return isRadioOnly(context);
    }

    /** Radio can't play now (AppConfig.isRadioEnabled: stations stream). */
    public boolean isRadioDisabled(Context context) {
        return !AppConfig.isRadioEnabled();
    }

    /** The member has the radio tier (unRadio): a radio-only plan, or its trial. */
    public boolean isUnradioEnabled(Context context) {
        return isRadioOnly(context) || DependenciesManager.get().getEntitlementManager().isUnradioTrial();
    }

    /** The plan's full feature, on-demand play; without it the radio is titled as the hybrid station. */
    public boolean isFeatureEnabled(Context context) {
        return !isRadioOnly(context);
    }
}
