package common;

import android.content.Context;

import com.torraria.player.player_v2.model.RepeatMode;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The player's settings as the older screens read them: shuffle and repeat, and the radio tuner's
 * position (0 to 4) with the tune mode it stands for.
 */
public final class DeviceChecks {

    static final String TUNER_POSITION = "/Settings/RadioTunerPosition";
    static final String REVIEW_DONE = "/Settings/ReviewDone";
    static final String PENDING_VERSION_NOTICE = "/Settings/PendingVersionNotice";
    /** The tune modes of the tuner's five positions, from familiar to adventurous. */
    private static final String[] TUNE_MODES = {"familiar", "mostlyFamiliar", "balanced", "mostlyNew", "new"};
    private static final int DEFAULT_TUNER_POSITION = 2;

    private DeviceChecks() {
    }

    public static boolean isShuffleEnabled(Context context) {
        return DependenciesManager.get().getPlayer().isShuffleEnabled();
    }

    public static boolean isRepeatEnabled(Context context) {
        return DependenciesManager.get().getPlayer().getRepeatMode() != RepeatMode.REPEAT_OFF;
    }

    public static int loadTunerPosition(Context context) {
        String stored = AppSettings.getString(TUNER_POSITION);
        if (stored == null) {
            return DEFAULT_TUNER_POSITION;
        }
        try {
            int position = Integer.parseInt(stored);
            return position >= 0 && position < TUNE_MODES.length ? position : DEFAULT_TUNER_POSITION;
        } catch (NumberFormatException e) {
            return DEFAULT_TUNER_POSITION;
        }
    }

    public static void saveTunerPosition(Context context, int position) {
        AppSettings.putString(TUNER_POSITION, String.valueOf(position));
    }

    /** The tune mode of the tuner's saved position. */
    public static String getTuneMode(Context context) {
        return TUNE_MODES[loadTunerPosition(context)];
    }

    /** The permissions that the app's Facebook sign-in asks for, comma-separated (as find friends' sign-in). */
    public static String getFacebookPermissions(Context context) {
        return "email,user_friends";
    }

    /** Whether a partner's request (e.g. a recognition partner's track match) brought the member into the app. */
    public static void setAffiliateActive(Context context, boolean active) {
        AppSettings.putBoolean("/Settings/AffiliateActive", active);
    }

    /** The partner that launched the app, as the affiliate screens store it. */
    public static void setAffiliatePartner(Context context, String partner) {
        AppSettings.setLaunchAffiliate(partner);
    }

    /** Opens the address in the browser. */
    public static void openWebUrl(Context context, String url) {
        com.zentevio.util.BrowserUtils.openUrl(context, url);
    }

    /** Track match (music recognition) listens through the microphone: offered where the device has one. */
    public static boolean isShazamSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE);
    }

    /** The key of the member this app runs for (the charts of car home's top genre are theirs). */
    public static String getAppKey(Context context) {
        return com.zentevio.util.AppSettings.getGuid();
    }

    /** The member has reviewed the app in the app store (the radio tier home's review reminder stops). */
    public static boolean isReviewDone(Context context) {
        return AppSettings.getBoolean(REVIEW_DONE);
    }

    /** A notice that a previous version of the app was installed waits for the radio tier home's banner. */
    public static boolean hasPendingVersionNotice(Context context) {
        return AppSettings.getBoolean(PENDING_VERSION_NOTICE);
    }

    public static void clearPendingVersionNotice(Context context) {
        AppSettings.remove(PENDING_VERSION_NOTICE);
    }
}
