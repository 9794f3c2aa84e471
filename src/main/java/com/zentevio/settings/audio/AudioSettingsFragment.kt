/*
 * Builds the audio settings screen as a list of setting items, where each factory either returns
 * an item or returns null when its condition fails, and nulls are dropped. Toggles read and write
 * their state through PreferenceBinding keys or SettingExtra objects backed by AppSettings, the
 * downloads maintenance service or the endless sequencer. The endless toggle works with a
 * subscription to sequencer status changes: the binding sets endlessPending before it writes, so
 * the echo of its own write is skipped, while changes made elsewhere rebuild the list. The
 * subscription is created in onViewCreated and disposed in onDestroyView. Turning Atmos off goes
 * through a confirmation dialog, and both of its buttons rebuild the list so the switch shows the
 * stored value.
 */
package com.zentevio.settings.audio

import errorhandling.ErrorHandlers
import navigation.SettingsNavigation
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.zentevio.R
import com.zentevio.activity.EqualizerActivity
import com.zentevio.player.PlayerController
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent2
import com.zentevio.reporting.amplitude.events.EndlessToggleEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.settings.SettingItem
import com.zentevio.settings.SettingsFragment
import com.zentevio.settings.SettingsScreenTap
import com.zentevio.ui.dialog.TorrariaDialogBuilder
import com.zentevio.ui.dialog.showTorrariaDialog
import com.zentevio.util.AppSettings
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.disposables.Disposable
import settingbindings.PreferenceBinding
import settingbindings.SettingExtra
import equalizer.EqualizerController

class AudioSettingsFragment : SettingsFragment(R.string.settings_audio_title) {

    /**
     * Its eventName is passed as the screen attribute on the recovery-switch and endless-toggle
     * events.
     */
    private val screenEvent = EventName.SETTINGS_AUDIO_SCREEN
    private val endlessSequencer = DependenciesManager.get().sequencerProvider.endlessSequencer
    /**
     * Read once when the fragment is constructed. It gates the section header, info and Atmos
     * items, but not the recovery item.
     */
    private val showDownloadSettings = DependenciesManager.get().downloadsAvailability.isAvailable()
    private val downloadsMaintenance = DependenciesManager.get().downloadsMaintenance
    /**
     * Set true by EndlessBinding just before it writes the sequencer. The next status emission
     * treats the change as its own, clears the flag and skips the rebuild.
     */
    private var endlessPending = false
    /**
     * Kept so onDestroyView can dispose it, because each onViewCreated makes a new subscription.
     */
    private var endlessSubscription: Disposable? = null

    /**
     * Four factories can return null: equalizer, section header, Atmos and downloads info. With
     * downloads unavailable and the equalizer unsupported, the ten calls yield six items. The
     * items are rebuilt each time this runs, so conditions such as casting are checked again.
     */
    override fun getSettingItems(): List<SettingItem> {
        return listOfNotNull(
            createAccountSettingItem(),
            createEqualizerItem(),
            createWifiOnlyItem(),
            createAutoDownloadItem(),
            createPlaybackItem(),
            createSectionHeaderItem(),
            createAtmosItem(),
            createDownloadsInfoItem(),
            createDownloadsRecoveryItem(),
            createEndlessItem()
        )
    }

    private fun createAccountSettingItem(): SettingItem {
        return SettingItem.SettingItemBuilder(requireContext())
            .setTitleRes(R.string.audio_settings_header_account)
            .setClickListener {
                findNavController().navigate(SettingsNavigation.showAccountSettings())
            }
            .build()
    }

    private fun createPlaybackItem(): SettingItem {
        return SettingItem.SettingItemBuilder(requireContext())
            .setTitleRes(R.string.audio_settings_header_playback)
            .setClickListener {
                findNavController().navigate(SettingsNavigation.showPlaybackSettings())
            }
            .build()
    }

    /**
     * The item is offered only when the equalizer is supported and playback is not being cast.
     * Either failing condition removes the row entirely rather than disabling it.
     */
    private fun createEqualizerItem(): SettingItem? {
        return if (EqualizerController.getInstance()
                .isSupported() && dependencies().playerController.isCasting.not()
        ) {
            SettingItem.SettingItemBuilder(requireContext())
                .setTitleRes(R.string.audio_settings_item_equalizer)
                .setClickListener { view ->
                    tracker().logEvent(SettingsScreenTap.EQUALIZER.event)
                    startActivity(Intent(view.context, EqualizerActivity::class.java))
                }
                .build()
        } else {
            null
        }
    }

    private fun createWifiOnlyItem(): SettingItem {
        return SettingItem.SettingItemBuilder(requireContext())
            .setTitleRes(R.string.settings_downloads_wifi_only)
            .setExtra(
                PreferenceBinding(
                    "/Settings/ToggleDownloadOnWifiOnly"
                ) {
                    trackTap(SettingsScreenTap.DOWNLOAD_WIFI_ONLY)
                    // After the Wi-Fi-only preference is toggled, downloads are rescheduled first
                    // and then the download queue is refreshed.
                    dependencies()
                        .downloadScheduler
                        .reschedule(requireContext())
                    dependencies().downloadQueue.refresh()
                }
            )
            .build()
    }

    private fun createAutoDownloadItem(): SettingItem {
        return SettingItem.SettingItemBuilder(requireContext())
            .setTitleRes(R.string.settings_downloads_autodownload_favorites)
            .setExtra(
                PreferenceBinding(
                    "/Settings/SETTING_BOOLEAN_AUTODOWNLOAD_FAVORITES"
                ) {
                    trackTap(SettingsScreenTap.AUTO_DOWNLOAD_TRACKS)
                }
            )
            .build()
    }

    private fun createSectionHeaderItem(): SettingItem? {
        // The header's icon, not the row, opens the downloads dialog.
        return if (showDownloadSettings) {
            SettingItem.SettingItemBuilder(requireContext())
                .setTitleRes(R.string.settings_downloads)
                .setIcon(R.drawable.ico_download)
                .setIconClickListener { showDownloadsDialog() }
                .setType(SettingItem.Type.SECTION_HEADER)
                .build()
        } else {
            null
        }
    }

    private fun createDownloadsInfoItem(): SettingItem? {
        return if (showDownloadSettings) {
            SettingItem.SettingItemBuilder(requireContext())
                .setTitleRes(R.string.settings_downloads_content_use_data)
                .setType(SettingItem.Type.INFO)
                .build()
        } else {
            null
        }
    }

    private fun createAtmosItem(): SettingItem? {
        return if (showDownloadSettings) {
            SettingItem.SettingItemBuilder(requireContext())
                .setTitleRes(R.string.settings_downloads_atmos_volume_optimization)
                .setExtra(AtmosBinding())
                .build()
        } else {
            null
        }
    }

    private fun createDownloadsRecoveryItem(): SettingItem {
        return SettingItem.SettingItemBuilder(requireContext())
            .setTitleRes(R.string.settings_downloads_recovery_title)
            .setSummaryRes(R.string.settings_downloads_recovery_summary)
            .setExtra(
                object : SettingExtra<Boolean> {
                    // Only true enables auto recovery. Both false and null disable it; for
                    // example, data = null calls disableAutoRecovery and logs newState "Off".
                    override fun setData(data: Boolean?) {
                        if (data == true) {
                            downloadsMaintenance.enableAutoRecovery()
                        } else {
                            downloadsMaintenance.disableAutoRecovery()
                        }
                        val event = AmplitudeEvent2(
                            EventName.SETTINGS_AUTO_DOWNLOADS_RECOVERY_SWITCH,
                            screenEvent.eventName
                        )
                        event.addAttribute(
                            "newState",
                            if (data == true) {
                                "On"
                            } else {
                                "Off"
                            }
                        )
                        AmplitudeTracker.track(event)
                    }

                    // Reads the live value from downloadsMaintenance each time, so a rebuilt list
                    // shows the current state.
                    override fun getData(): Boolean? {
                        return downloadsMaintenance.isAutoRecoveryEnabled()
                    }
                }
            )
            .build()
    }

    private fun createEndlessItem(): SettingItem {
        return SettingItem.SettingItemBuilder(requireContext())
            .setTitleRes(R.string.settings_play_endless_title)
            .setSummaryRes(R.string.settings_play_endless_message)
            .setExtra(EndlessBinding())
            .build()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops emissions that arrive after the view is gone from calling
        // rebuildSettings.
        endlessSubscription?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Errors from the status stream go to the default handler rather than ending in an
        // unhandled error.
        endlessSubscription = endlessSequencer.endlessStatusChanges().subscribe(
            {
                // A change caused by our own toggle needs no rebuild
                if (endlessPending) {
                    // Only one emission is skipped per toggle, so any later change from another
                    // source still rebuilds the list and the switch shows the sequencer's value.
                    endlessPending = false
                } else {
                    rebuildSettings()
                }
            },
            ErrorHandlers.defaultHandler()
        )
    }

    /**
     * Confirming writes false and then rebuilds. Cancel writes nothing and rebuilds, so the
     * switch, which the user had flipped off, goes back to the still-true stored value read by
     * AtmosBinding.getData.
     */
    private fun showAtmosDisableDialog() {
        showTorrariaDialog(requireContext()) {
            setTitleRes(R.string.atmos_disable_dialog_title)
            setBodyRes(R.string.atmos_disable_dialog_body)
            setGotItRes(
                R.string.got_it,
                TorrariaDialogBuilder.ButtonStyle.RED
            ) {
                AppSettings.setBoolean(
                    "/Settings/SETTING_ATMOS_VOLUME_OPTIMIZATION",
                    false
                )
                rebuildSettings()
            }
            setCancelRes(R.string.cancel) {
                rebuildSettings()
            }
        }
    }

    /**
     * The dialog is informational only: it has a logo, a body and a footer, and none of them is
     * given a click action.
     */
    private fun showDownloadsDialog() {
        showTorrariaDialog(requireContext()) {
            setLogo(R.drawable.ic_proice)
            setBodyRes(R.string.settings_downloads_download_page_desc_2)
            setFooterRes(R.string.delete)
        }
    }

    /**
     * Sends the tap's predefined event through the fragment's tracker.
     */
    private fun trackTap(tap: SettingsScreenTap) {
        tracker().logEvent(tap.event)
    }

    /**
     * Turning the switch on is stored at once. Turning it off writes nothing here and leaves the
     * decision to showAtmosDisableDialog.
     */
    private inner class AtmosBinding : SettingExtra<Boolean> {
        override fun setData(data: Boolean) {
            val isOn = data == true
            if (isOn) {
                AppSettings.setBoolean(
                    "/Settings/SETTING_ATMOS_VOLUME_OPTIMIZATION",
                    true
                )
            } else {
                showAtmosDisableDialog()
            }
        }

        override fun getData(): Boolean? {
            return AppSettings.getBoolean("/Settings/SETTING_ATMOS_VOLUME_OPTIMIZATION")
        }
    }

    private inner class EndlessBinding : SettingExtra<Boolean> {
        override fun setData(data: Boolean) {
            // The event records the player's current context, track count and track before the
            // setting changes.
            val playerController: PlayerController = DependenciesManager.get().playerController
            val event = EndlessToggleEvent(
                screenEvent.eventName,
                data,
                playerController.playContext,
                playerController.numOfTracks,
                playerController.currentTrack
            )
            AmplitudeTracker.track(event)
            // The flag must be set before isTurnedOn is assigned. If the sequencer emits during
            // the assignment and the flag were still false, the list would be rebuilt on the
            // user's own toggle.
            endlessPending = true
            endlessSequencer.isTurnedOn = data
        }

        override fun getData(): Boolean {
            // Reads straight from the sequencer, so the switch reflects changes made elsewhere
            // after a rebuild.
            return endlessSequencer.isTurnedOn
        }
    }
}
