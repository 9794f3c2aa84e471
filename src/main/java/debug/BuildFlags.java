/*
 * Static accessors that read and write single AppSettings keys for debug options. Each call goes
 * to AppSettings again, so a change made on a settings screen shows on the next call. The keys sit
 * under three prefixes (/Settings/Debug, /DebugSettings and /proxy), and a writer must use exactly
 * the path that a getter here reads.
 */
package debug;

import com.zentevio.util.AppSettings;

/**
 * The debug build's switches, as the debug settings screens store them in AppSettings.
 */
public final class BuildFlags {

    /**
     * Never instantiated; every member is static.
     */
    private BuildFlags() {
    }

    public static boolean isDebugDeviceIdEnabled() {
        return AppSettings.getBoolean("/Settings/Debug/GenerateDebugDeviceId");
    }

    public static String getDebugDeviceId() {
        return AppSettings.getString("/Settings/Debug/DebugDeviceId");
    }

    public static void setDebugDeviceId(String deviceId) {
        AppSettings.putString("/Settings/Debug/DebugDeviceId", deviceId);
    }

    /** The client IP the environment debug screen sets, while its switch is on. */
    public static String getDebugClientIp() {
        // With /proxy/UseDebugIP off this returns null whatever /proxy/DebugIP holds, and nothing
        // here removes the stored address, so it comes back when the switch is turned on again.
        return AppSettings.getBoolean("/proxy/UseDebugIP") ? AppSettings.getString("/proxy/DebugIP") : null;
    }

    public static String getForceUpdateCheckInterval() {
        // Returned as the stored text; turning it into a number is left to the caller.
        return AppSettings.getString("/DebugSettings/ForceAppUpdateCheckInterval");
    }

    public static String getForceUpdateCheckUrl() {
        return AppSettings.getString("/DebugSettings/CustomForceAppUpdateCheckUrl");
    }

    public static String getCustomTermsOfUseUpdatesUrl() {
        return AppSettings.getString("/DebugSettings/CustomTermsOfUseUpdatesUrl");
    }

    public static boolean shouldUseCustomAppVersionCode() {
        // Gates the custom version code: getCustomAppVersionCode reads its own key whether or not
        // this switch is on, so a caller should check this first.
        return AppSettings.getBoolean("/DebugSettings/ShouldUseCustomAppVersionCode");
    }

    public static String getCustomAppVersionCode() {
        return AppSettings.getString("/DebugSettings/CustomAppVersionCode");
    }

    public static boolean isPlusTierEnabled() {
        return AppSettings.getBoolean("/DebugSettings/PlusTierEnabled");
    }

    public static boolean expiredTracksEnabled() {
        return AppSettings.getBoolean("/DebugSettings/ShowExpiredTracks");
    }

    public static int getTransferDaysRemaining() {
        return AppSettings.getInt("/Settings/Debug/TransferDaysRemaining");
    }

    public static void setTransferDaysRemaining(int days) {
        AppSettings.putInt("/Settings/Debug/TransferDaysRemaining", days);
    }

    /** Seconds between favorites syncs; empty when not set. */
    public static String getFavoritesSyncTime() {
        String seconds = AppSettings.getString("/DebugSettings/FavoritesSyncTime");
        // A missing value maps to an empty string, so callers can test isEmpty without a null
        // check, and a stored empty string reads the same as none.
        return seconds == null ? "" : seconds;
    }

    public static void setFavoritesSyncTime(String seconds) {
        AppSettings.putString("/DebugSettings/FavoritesSyncTime", seconds);
    }

    /** The track id that the debug screen names as failing the downloads' recovery. */
    public static String getRecoveryFailingTrackId() {
        return AppSettings.getString("/DebugSettings/RecoveryFailingTrackId");
    }

    public static void setRecoveryFailingTrackId(String trackId) {
        AppSettings.putString("/DebugSettings/RecoveryFailingTrackId", trackId);
    }
}
