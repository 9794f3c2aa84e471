/*
 * Static checks at two levels for platform and androidx fragments and for contexts. The first is
 * attachment: the fragment is non-null, added and has an activity. The second is online status,
 * which for a fragment requires attachment first, then a non-null context while the offline status
 * manager reports not offline. The isReady and isAvailable variants only call isAttached, and the
 * isConnected and checkAnyConnectivity variants only call isOnline.
 */
package common;

import android.content.Context;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Checks a screen or part of one before it loads or shows content: whether it is still attached
 * to its activity, and whether the app is online (network connected and offline mode off).
 */
public final class ConnectivityChecker {

    private ConnectivityChecker() {
    }

    // attached

    public static boolean isAttached(android.app.Fragment fragment) {
        // The null test comes first and short-circuits, so a null fragment gives false instead of
        // throwing on isAdded.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    /**
     * The platform Fragment and the androidx Fragment are unrelated types, so each check has one
     * overload for each.
     */
    public static boolean isAttached(androidx.fragment.app.Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    public static boolean isReady(android.app.Fragment fragment) {
        return isAttached(fragment);
    }

    public static boolean isReady(androidx.fragment.app.Fragment fragment) {
        return isAttached(fragment);
    }

    public static boolean isAvailable(android.app.Fragment fragment) {
        return isAttached(fragment);
    }

    public static boolean isAvailable(androidx.fragment.app.Fragment fragment) {
        return isAttached(fragment);
    }

    // online

    public static boolean isOnline(Context context) {
        // The context is only tested for null and is never read otherwise. For example, a live
        // activity while offline mode is on gives false.
        return context != null && !DependenciesManager.get().getOfflineStatusManager().isOffline();
    }

    public static boolean isOnline(android.app.Fragment fragment) {
        // isAttached runs first, so getActivity is known to be non-null when it is passed on. A
        // detached fragment gives false without reading the offline status.
        return isAttached(fragment) && isOnline(fragment.getActivity());
    }

    public static boolean isOnline(androidx.fragment.app.Fragment fragment) {
        return isAttached(fragment) && isOnline(fragment.getActivity());
    }

    public static boolean isConnected(Context context) {
        return isOnline(context);
    }

    public static boolean isConnected(android.app.Fragment fragment) {
        return isOnline(fragment);
    }

    public static boolean isConnected(androidx.fragment.app.Fragment fragment) {
        return isOnline(fragment);
    }

    public static boolean checkAnyConnectivity(Context context) {
        return isOnline(context);
    }

    public static boolean checkAnyConnectivity(android.app.Fragment fragment) {
        return isOnline(fragment);
    }

    public static boolean checkAnyConnectivity(androidx.fragment.app.Fragment fragment) {
        return isOnline(fragment);
    }
}
