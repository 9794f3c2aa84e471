/*
 * Builds the My Library screen as an Epoxy list from the state held by MyLibraryViewModel. Each
 * ViewState the view model emits, and each refresh request, rebuilds the whole list: first the
 * transfer-library banner, then the recently played section, then a header and the fixed
 * navigation items. Clicks either call back into the view model, to play recently played items or
 * toggle the transfer setting, or open other screens.
 */
package com.zentevio.mymusic

import transferlibrary.TransferLibraryModel
import datastate.DataState
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.extensions.ActivityLaunchers
import com.zentevio.home.RecentlyPlayedModel
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.events.ScreenEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.SourceName
import com.zentevio.activity.radio.MyStationsActivity
import com.zentevio.top_plays.MyTopPlaysActivity
import com.zentevio.tunemymusic.TransferEligibilityStatus
import tunemymusic.TuneMyMusicLauncher
import com.zentevio.ui.dialog.TorrariaDialogs
import com.zentevio.util.DeviceUtils

class MyLibraryFragment : MyMusicBaseFragment() {

    private val viewModel: MyLibraryViewModel by viewModels()

    private fun createTopPlaysIntent(context: Context): Intent {
        return MyTopPlaysActivity.Builder(context)
            .withEventName(eventInfo.eventName)
            .build()
    }

    private fun renderState(state: MyLibraryViewModel.ViewState) {
        // The three add calls run in this order, which sets the on-screen order of the sections.
        epoxyController.withModels {
            addTransferLibraryModel(this, state.transferEligibilityStatus)
            addRecentlyPlayedModel(this, state.recentlyPlayed)
            addStaticModels(this)
        }
    }

    private fun addStaticModels(models: EpoxyController) {
        models.addHeader(false)

        // requireContext throws if the fragment is detached, but this path runs only from
        // observers tied to viewLifecycleOwner.
        val context = requireContext()
        models.addItem(
            title = "my top plays",
            titleRes = R.string.my_topplays,
            icon = R.drawable.ic_settings_topplays,
            intent = createTopPlaysIntent(context)
        )

        // The library toggle is added only on tablets, where it sits between top plays and
        // stations.
        if (DeviceUtils.isTablet(this)) {
            models.addLibraryToggle(false)
        }

        val stationsIntent = ActivityLaunchers.createIntent(
            this,
            MyStationsActivity::class.java
        )
        models.addItem(
            title = "stations",
            titleRes = R.string.stations,
            icon = R.drawable.ic_stations,
            intent = stationsIntent
        )
    }

    private fun addRecentlyPlayedModel(models: EpoxyController, recentlyPlayedState: DataState) {
        // Hide the section only when the loaded list is known to be empty
        if ((recentlyPlayedState.data as? List<*>)?.isEmpty() == true) return
        models.add(
            RecentlyPlayedModel().apply {
                // A fixed id lets Epoxy match this model with the one from the previous rebuild.
                id("Recently Played")
                setState(recentlyPlayedState)
                setSourceName(SourceName.MY_MUSIC_MAIN_SCREEN_RECENTLY_PLAYED_SECTION.sourceName)
                setEventName(EventName.MY_MUSIC_MAIN_SCREEN.eventName)
                onClick { viewModel.playRecentlyPlayed() }
            }
        )
    }

    private fun addTransferLibraryModel(
        models: EpoxyController,
        transferLibraryState: TransferEligibilityStatus
    ) {
        // When the status is not enabled, no banner is added, so once the setting is toggled off
        // the banner disappears on the next render.
        if (!transferLibraryState.enabled) return
        models.add(
            TransferLibraryModel().apply {
                id("Transfer Library")
                onClick {
                    TuneMyMusicLauncher.launch(
                        requireContext(),
                        EventName.MY_MUSIC_MAIN_SCREEN.eventName
                    )
                }
                onSettingsClick {
                    // The tracking event is sent before the dialog opens, so it is recorded even
                    // if the user then dismisses the dialog.
                    AmplitudeTracker.track(
                        ScreenEvent(EventName.SETTINGS_TUNE_MY_MUSIC_HIDE, eventInfo.eventName)
                    )
                    showHideLibraryDialog()
                }
            }
        )
    }

    private fun showHideLibraryDialog() {
        TorrariaDialogs.showTorrariaDialog(requireContext()) {
            setBody(
                getString(
                    R.string.are_you_sure_hide_library,
                    this@MyLibraryFragment.getString(R.string.apple_music)
                )
            )
            // The setting is toggled only from this OK button; closing the dialog any other way
            // leaves it unchanged.
            setCancelRes(R.string.dialog_button_ok) {
                viewModel.toggleTransferSetting()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getViewState().observe(viewLifecycleOwner) { renderState(it) }
        // Re-render the current state whenever a refresh is requested
        viewModel.refreshRequests.observe(viewLifecycleOwner) {
            // This replays the last emitted state; if nothing has been emitted yet, value is null
            // and nothing is rendered.
            viewModel.getViewState().value?.let(::renderState)
        }
    }
}
