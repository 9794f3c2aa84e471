package com.zentevio.mymusic

import com.zentevio.util.AppSettings

/**
 * The my music screens' stored choices: moving the library in from another service automatically,
 * keeping the library in sync for offline use, and the downloads tab's extra section.
 */
class MyMusicSettings {

    fun isAutoTransferEnabled(): Boolean = AppSettings.getBoolean(KEY_AUTO_TRANSFER)

    fun setAutoTransferEnabled(enabled: Boolean) = AppSettings.putBoolean(KEY_AUTO_TRANSFER, enabled)

    fun isOfflineSyncEnabled(): Boolean = AppSettings.getBoolean(KEY_OFFLINE_SYNC)

    fun setOfflineSyncEnabled(enabled: Boolean) = AppSettings.putBoolean(KEY_OFFLINE_SYNC, enabled)

    fun isSectionEnabled(): Boolean = AppSettings.getBoolean(KEY_SECTION)

    private companion object {
        const val KEY_AUTO_TRANSFER = "/Settings/MyMusic/AutoTransfer"
        const val KEY_OFFLINE_SYNC = "/Settings/MyMusic/OfflineSync"
        const val KEY_SECTION = "/Settings/MyMusic/SectionEnabled"
    }
}
