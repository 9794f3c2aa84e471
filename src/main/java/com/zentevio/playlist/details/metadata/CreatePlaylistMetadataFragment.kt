/*
 * Name step of creating a playlist. The continue button and the save menu item both hide the
 * keyboard and navigate to the add-tracks destination, passing this screen's event name. The
 * metadata editor's save state is observed separately: Loading drives the loading UI, and Success
 * logs the track count, clears the draft, shows a toast, then opens the saved playlist and
 * finishes this activity. Cancel also clears the draft, and onSave checks the name before asking
 * the editor to save.
 */
package com.zentevio.playlist.details.metadata

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.b_2
import com.zentevio.R
import com.zentevio.playlist.details.reporting.PlaylistBuilderFlow
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.reporting.amplitude.events.playlist.PlaylistAddingTracksCompletedEvent
import com.zentevio.reporting.amplitude.events.playlist.PlaylistMetadataScreenViewEvent
import com.zentevio.util.KeyboardUtils
import com.zentevio.util.MenuUtils
import fragments.BasePlaylistMetadataFragment
import inputs.DialogWindowUtils
import intents.PlaylistIntentBuilder
import com.zentevio.content.Playlist2
import state.DownloadLog
import toasts.Toaster2

class CreatePlaylistMetadataFragment : BasePlaylistMetadataFragment(2131558580) {

    override fun onCancel() {
        super.onCancel()
        viewModel.clearDraft()
    }

    override fun onSave() {
        // A null or empty name puts an error on the name field and skips the save entirely.
        if (metadataForm().name.isNullOrEmpty()) {
            nameInputLayout().error = getString(2132018219)
            return
        }
        viewModel.metadataEditor().save()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131689483, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is handled here, and any other item goes to the base class.
        if (item.itemId != R.id.menu_item_save_search) {
            return super.onOptionsItemSelected(item)
        }
        saveMetadata()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val name = metadataForm().name
        // The item is enabled only for a non-empty name while no save is loading, so the name
        // "Road trip" during Loading still leaves it disabled.
        MenuUtils.setItemEnabled(
            menu,
            R.id.menu_item_save_search,
            !name.isNullOrEmpty() && !viewModel.metadataEditor().saveState().isLoading(),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(2132018222)
        setScreenTitle(title)

        // The form name is asserted non-null. An empty name gets the keyboard shown on the input,
        // and a non-empty one is copied into the field's EditText if it has one.
        val name = metadataForm().name!!
        if (name.isEmpty()) {
            DialogWindowUtils.showKeyboard(nameInputLayout())
        } else {
            val editText = nameInputLayout().editText
            editText?.setText(name)
        }
        continueButton().setOnClickListener { saveMetadata() }
        viewModel.metadataEditor().saveState().observe(viewLifecycleOwner) {
            // Each state is asserted non-null before it is handled.
            handleState(it!!)
        }
    }

    private fun handleState(state: DownloadLog) {
        // Only the Loading object turns loading on, and every other state, Success included, turns
        // it off.
        setLoading(state == DownloadLog.Loading)
        if (state is DownloadLog.Success) {
            // The success payload is cast to Playlist2, so data of any other type throws here.
            val playlist = state.data as Playlist2
            logTracksAdded()
            viewModel.clearDraft()
            Toaster2.make(requireContext(), 2132018207, Toast.LENGTH_LONG).show()
            openPlaylistActivity(playlist)
        }
    }

    private fun saveMetadata() {
        KeyboardUtils.hideKeyboard(continueButton())
        navigateNext()
    }

    private fun navigateNext() {
        val controller = b_2.a(this)
        val actionId = CreatePlaylistMetadataFragmentDirections.actionToAddTracks(getEventName().eventName)
        controller.T(actionId)
    }

    private fun openPlaylistActivity(playlist: Playlist2) {
        // Without an attached activity, nothing is started or finished.
        val activity = activity ?: return
        val intent = PlaylistIntentBuilder()
            .withPlaylist(playlist)
            .withSourceScreen(getEventName().eventName)
            .build(activity)
        startActivity(intent)
        // Finishing after the start leaves the playlist screen in place of this creation flow.
        activity.finish()
    }

    private fun logTracksAdded() {
        // The event records the number of selected tracks and the content id of the editor's
        // playlist, tagged as the create flow.
        AmplitudeTracker.track(
            PlaylistAddingTracksCompletedEvent(
                getEventName(),
                viewModel.tracksEditor().selection().tracks().size(),
                viewModel.metadataEditor().playlist().contentId(),
                PlaylistBuilderFlow.CREATE,
                PlaylistAddingTracksCompletedEvent.TapElement.BACK,
            ),
        )
    }

    override fun createScreenViewEvent(): ScreenViewEvent = PlaylistMetadataScreenViewEvent.create(getSourceScreen())
}
