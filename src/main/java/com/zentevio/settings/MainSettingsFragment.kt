/*
 * Builds the main settings list from SettingItem entries returned by buildSettingItems. On view
 * creation it subscribes to the user profile stream. Each emission becomes a TuneMyMusicState and
 * triggers reloadSettings, which is inherited from the base fragment. Until the first emission the
 * list is empty. Which rows appear depends on the online state, offline entitlement, the help
 * center URL, premium status and transfer availability. The subscription is disposed in
 * onDestroyView, and a screen view is tracked on every resume.
 */
package com.zentevio.settings

import errors.ErrorHandlers
import tunemymusic.TuneMyMusicState
import tunemymusic.TuneMyMusicLauncher
import tunemymusic.createTuneMyMusicState
import directions.SettingsDirections
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.zentevio.R
import com.zentevio.RhapsodyApplication
import com.zentevio.entitlement.EntitlementManager
import com.zentevio.family.FamilyRepository
import com.zentevio.feedback.ZendeskFeedbackActivity
import com.zentevio.napi.UserProfileRepository
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.AmplitudeEventValues
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.util.BrowserUtils
import com.zentevio.util.UiUtils
import offlinestatus.OfflineStatusManager
import accounts.AccountManager
import preferences.PreferenceBinding
import io.reactivex.rxjava3.disposables.Disposable

class MainSettingsFragment : BaseSettingsFragment(R.string.action_bar_title_settings) {

    /**
     * Held only so onDestroyView can dispose it; each onViewCreated replaces it with a new
     * subscription.
     */
    private var subscription: Disposable? = null
    /**
     * Stays null until the profile stream first emits, and buildSettingItems returns an empty list
     * while it is null.
     */
    private var tuneMyMusicState: TuneMyMusicState? = null
    /**
     * Dependencies are fetched once, when the fragment is constructed.
     */
    private val userProfileRepository: UserProfileRepository = dependencies().getUserProfileRepository()
    private val familyRepository: FamilyRepository = dependencies().getFamilyRepository()
    private val entitlementManager: EntitlementManager = dependencies().getEntitlementManager()
    private val accountManager: AccountManager = dependencies().getAccountManager()
    private val offlineModeController: OfflineStatusManager = dependencies().getOfflineModeController()

    private fun onAudioItemClick(@Suppress("UNUSED_PARAMETER") v: View) {
        findNavController().navigate(SettingsDirections.actionToAudio())
    }

    private fun onAboutItemClick(@Suppress("UNUSED_PARAMETER") v: View) {
        findNavController().navigate(SettingsDirections.actionToAbout())
    }

    private fun onAccountItemClick(@Suppress("UNUSED_PARAMETER") v: View) {
        findNavController().navigate(SettingsDirections.actionToAccount())
    }

    private fun onFeedbackClick(view: View) {
        // Passes the main settings screen name as the source for the feedback screen.
        UiUtils.launchActivity(view.context, ZendeskFeedbackActivity::class.java, EventName.SETTINGS_MAIN_SCREEN.eventName)
    }

    private fun onNotificationsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        findNavController().navigate(SettingsDirections.actionToNotifications())
    }

    private fun onHelpClick(helpCenterUrl: String, view: View) {
        BrowserUtils.openUrl(view.context, helpCenterUrl)
    }

    private fun onTuneMyMusicClick(@Suppress("UNUSED_PARAMETER") v: View) {
        TuneMyMusicLauncher.launch(requireContext(), EventName.SETTINGS_MAIN_SCREEN.eventName)
    }

    /**
     * The new switch value is ignored: toggleOfflineMode flips the controller's own state, and the
     * switch event is tracked before the flip.
     */
    private fun onOfflineModeChanged(@Suppress("UNUSED_PARAMETER") isEnabled: Boolean) {
        AmplitudeTracker.track(
                AmplitudeEvent(EventName.MODES_OFFLINE_MODE_SWITCH, EventName.SETTINGS_MAIN_SCREEN.eventName))

        offlineModeController.toggleOfflineMode()
    }

    private fun trackScreenView() {
        val e = ScreenViewEvent(EventName.SETTINGS_MAIN_SCREEN,
                UiUtils.getSourceScreen(requireActivity().intent))
        // Records the online state at the moment of each resume.
        e.addAttribute("isOnline", AmplitudeEventValues.fromBoolean(isOnline()))
        AmplitudeTracker.track(e)
    }

    private fun buildNotificationsItem(): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.settings_title_notifications)
                    .setIcon(R.drawable.ic_notifications_bells_blue_vector)
                    .setClickListener { onNotificationsClick(it) }
                    .build()

    private fun buildForceOfflineItem(): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.settings_force_offline_mode)
                    .setIcon(R.drawable.ic_offline_orange_vector)
                    .setExtra(PreferenceBinding("/Settings/OfflineMode") { onOfflineModeChanged(it) })
                    .build()

    private fun buildHelpItem(helpCenterUrl: String): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.action_bar_title_help)
                    .setIcon(R.drawable.ic_help_question_vector)
                    .setClickListener { onHelpClick(helpCenterUrl, it) }
                    .build()

    private fun buildInfoHeader(): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.settings_title_information)
                    .setType(SettingItem.Type.SECTION_HEADER).build()

    private fun buildAboutItem(): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.action_bar_title_about)
                    .setIcon(R.drawable.ic_info_information_vector)
                    .setClickListener { onAboutItemClick(it) }
                    .build()

    private fun buildTuneMyMusicItem(index: Int): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setType(SettingItem.Type.TRANSFER).setIndex(index)
                    .setClickListener { onTuneMyMusicClick(it) }
                    .build()

    private fun buildAudioItem(): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.settings_title_audio)
                    .setIcon(R.drawable.ic_sound_vector)
                    .setClickListener { onAudioItemClick(it) }
                    .build()

    private fun buildFeedbackItem(): SettingItem =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.feedback)
                    .setIcon(R.drawable.ic_feedback)
                    .setClickListener { onFeedbackClick(it) }
                    .build()

    private fun buildAccountItem() =
            SettingItem.SettingItemBuilder(requireContext()).setTitleRes(R.string.settings_title_account)
                    .setIcon(R.drawable.ic_user_profile_vector)
                    .setClickListener { onAccountItemClick(it) }
                    .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission replaces the state and rebuilds the list; errors go to the default
        // handler, which ends the stream.
        subscription = userProfileRepository.subscriptionWithFallback.subscribe({
            tuneMyMusicState = createTuneMyMusicState(it)
            reloadSettings()
        }, ErrorHandlers.defaultErrorHandler())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a child settings screen.
        trackScreenView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further reloads once the views are gone.
        subscription?.dispose()
    }

    override fun buildSettingItems(): MutableList<SettingItem> {
        val list = mutableListOf<SettingItem>()

        // Without a state the list stays empty, so nothing shows before the first profile
        // emission.
        tuneMyMusicState?.let { tmmState ->

            list.apply {
                add(buildAccountItem())
                add(buildNotificationsItem())
                add(buildAudioItem())

                // Force offline needs both offline entitlement and an online connection.
                if (entitlementManager.hasOfflineAccess() && isOnline()) add(buildForceOfflineItem())
                // Worked case: online, entitled, premium, help URL set and transfer available
                // gives Account, Notifications, Audio, Force offline, Info header, Help, Feedback,
                // About, Transfer, which is nine rows; offline gives only Account, Notifications,
                // Audio, About.
                if (isOnline()) {
                    add(buildInfoHeader())
                    // A null help URL drops only the Help row; the info header is still added.
                    RhapsodyApplication.getEnvironment().getHelpCenterUrl()?.let {
                        add(buildHelpItem(it))
                    }
                    if (accountManager.currentAccount.isPremium) {
                        add(buildFeedbackItem())
                    }
                }
                add(buildAboutItem())

                // The transfer row is always last and only appears online.
                if (isOnline() && tmmState.isAvailable)
                    add(buildTuneMyMusicItem(tmmState.index))
            }
        }

        return list
    }
}
