package common;

/**
 * Whether a fragment may still use its activity: added and not detached from it.
 */
public final class FragmentGuard {

    private FragmentGuard() {
    }

    public static boolean isAttached(android.app.Fragment fragment) {
        return fragment.isAdded() && fragment.getActivity() != null;
    }

    public static boolean isAttached(androidx.fragment.app.Fragment fragment) {
        return fragment.isAdded() && fragment.getActivity() != null;
    }

    public static boolean isActive(androidx.fragment.app.Fragment fragment) {
        return isAttached(fragment);
    }
}
