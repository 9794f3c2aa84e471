package com.zentevio.downloads.maintenance

import android.content.Context

/** What the downloads maintenance remembers between runs: its last run and the automatic recovery's state. */
class DownloadsMaintenancePrefs(context: Context) {

    /**
     * The application context keeps this object from holding on to an activity.
     */
    private val prefs = context.applicationContext.getSharedPreferences("downloads_maintenance", Context.MODE_PRIVATE)

    /**
     * A missing key reads as 0 here and in the other Long and Int properties, which means "never"
     * or "no attempts".
     */
    var lastMaintenanceTime: Long
        get() = prefs.getLong(KEY_LAST_MAINTENANCE, 0)
        set(value) = prefs.edit().putLong(KEY_LAST_MAINTENANCE, value).apply()

    /** Null until it is first set. */
    var autoRecoveryEnabled: Boolean?
        get() = if (prefs.contains(KEY_AUTO_RECOVERY)) prefs.getBoolean(KEY_AUTO_RECOVERY, false) else null
        set(value) {
            // Assigning null removes the key, so the getter returns null again rather than false.
            if (value == null) prefs.edit().remove(KEY_AUTO_RECOVERY).apply()
            else prefs.edit().putBoolean(KEY_AUTO_RECOVERY, value).apply()
        }

    var recoveryAttempts: Int
        get() = prefs.getInt(KEY_RECOVERY_ATTEMPTS, 0)
        set(value) = prefs.edit().putInt(KEY_RECOVERY_ATTEMPTS, value).apply()

    var lastRecoveryTime: Long
        get() = prefs.getLong(KEY_LAST_RECOVERY, 0)
        set(value) = prefs.edit().putLong(KEY_LAST_RECOVERY, value).apply()

    private companion object {
        const val KEY_LAST_MAINTENANCE = "lastMaintenanceTime"
        const val KEY_AUTO_RECOVERY = "autoRecoveryEnabled"
        const val KEY_RECOVERY_ATTEMPTS = "recoveryAttempts"
        const val KEY_LAST_RECOVERY = "lastRecoveryTime"
    }
}
