/*
 * Builds the rows of the notification settings screen and wires each toggle to analytics, local
 * storage and server sync. The push and inbox-badge toggles are added only for a logged-in user
 * when push is available, and the last row is added in every case. Flipping either toggle first
 * logs an analytics event, then writes the value into the shared NotificationSettings object, then
 * syncs that whole object through the push helper. Both toggles mutate the same settings instance,
 * so each sync carries the current value of both.
 */
package com.zentevio.settings

import analytics.AnalyticsEvent
import com.zentevio.R
import com.zentevio.notification.NotificationSettings
import com.zentevio.push.PushNotificationHelper
import com.zentevio.util.AppSettings
import preference.PreferenceBinding
import preference.PreferenceToggleBinding

class NotificationSettingsFragment : DownloadLog(R.string.SETTINGS_NOTIFICATIONS_HEADER) {

    /**
     * Read once when the fragment is constructed and shared by both toggle callbacks.
     */
    private val settings: NotificationSettings = AppSettings.getNotificationSettings()
    private val notificationSync: PushNotificationHelper = getDependencies().getPushNotificationHelper()

    private fun createInboxBadgeItem(): SettingItem = SettingItem.SettingItemBuilder(requireContext())
        .setTitleRes(R.string.SETTINGS_NOTIFICATIONS_INBOX_BADGE_HEADER)
        .setSummaryRes(R.string.SETTINGS_NOTIFICATIONS_INBOX_BADGE_SUMMARY)
        .setExtra(
            PreferenceToggleBinding(settings.isOptInInbox()) {
                // Analytics comes first, and the sync follows the setter so the sent settings
                // already hold the new value.
                trackSettingChange(it, SettingsScreenTap.NOTIFICATIONS_BADGE.event)
                settings.setOptInInbox(it)
                notificationSync.syncSettings(settings)
            },
        )
        .build()

    private fun createPushNotificationsItem(): SettingItem = SettingItem.SettingItemBuilder(requireContext())
        .setTitleRes(R.string.SETTINGS_NOTIFICATIONS_PUSH_NOTIFICATIONS_HEADER)
        .setSummaryRes(R.string.SETTINGS_NOTIFICATIONS_PUSH_NOTIFICATIONS_SUMMARY)
        .setExtra(
            PreferenceToggleBinding(settings.isOptInPushNotifications()) {
                trackSettingChange(it, SettingsScreenTap.PUSH_NOTIFICATIONS.event)

                settings.setOptInPushNotifications(it)
                notificationSync.syncSettings(settings)
            },
        )
        .build()

    /**
     * For example, enabled = true logs the event with the attribute setting = "enabled".
     */
    private fun trackSettingChange(enabled: Boolean, event: AnalyticsEvent) = getAnalytics().logEvent(
        event = event,
        attributes = hashMapOf("setting" to if (enabled) "enabled" else "disabled"),
    )

    private fun createUserEdItem(): SettingItem = SettingItem.SettingItemBuilder(requireContext())
        .setTitleRes(R.string.SETTINGS_USERED_HEADER)
        .setSummaryRes(R.string.SETTINGS_USERED_SUMMARY)
        .setExtra(
            PreferenceBinding("/Settings/ShowUserEd"),
        ).build()

    override fun createSettingItems(): List<SettingItem> = buildList {
        // When logged out, push availability is never checked and only the last row is shown.
        if (isLoggedIn()) {
            if (notificationSync.isPushAvailable()) {
                add(createPushNotificationsItem())
                add(createInboxBadgeItem())
            }
        }

        // Added unconditionally, so the returned list always has at least one row.
        add(createUserEdItem())
    }
}
