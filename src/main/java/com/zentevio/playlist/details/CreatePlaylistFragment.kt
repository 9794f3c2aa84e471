/*
 * Shows a bottom sheet where the user names a new playlist, passes the name to
 * CreatePlaylistViewModel and reacts to the DataState it publishes. The companion show logs an
 * event and adds the fragment to the active activity, with the source and optional
 * AddToPlaylistParams as arguments. onViewCreated prefills the name only on first creation, wires
 * both buttons and observes viewModel.result. That result drives the submit button's loading state
 * and error toasts; when a playlist with an id comes back, it also triggers analytics, dismissal
 * and navigation. onCreateDialog caps the sheet's height.
 */
package com.zentevio.playlist.details

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.BrazeEventMessage
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.databinding.DialogCreatePlaylistBinding
import com.zentevio.playlist.add.AddToPlaylistParams
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.PlaylistCreatedEvent
import com.zentevio.reporting.amplitude.events.playlist.PlaylistMetadataScreenViewEvent
import com.zentevio.service.braze.BrazeEvent
import com.zentevio.util.KeyboardUtils
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.PlaylistNavigator
import datastate.DataState
import common.Toaster
import viewbinding.viewBinding

class CreatePlaylistFragment : BottomSheetDialogFragment() {

    private val binding by viewBinding(DialogCreatePlaylistBinding::bind)

    private val viewModel by viewModels<CreatePlaylistViewModel>()

    /**
     * Without AddToPlaylistParams the prefill falls back to the empty_string resource; it is null
     * only if the fragment has no context.
     */
    private fun getScreenViewSource() =
        viewModel.addToPlaylistParams?.screenViewSource ?: context?.getString(R.string.empty_string)

    /**
     * Logs the cancel with the current screen view event's name as its source, then closes the
     * sheet.
     */
    private fun onCancelRequested() {
        AmplitudeTracker.track(
            AmplitudeEvent(
                EventName.PLAYLIST_METADATA_CANCEL,
                viewModel.screenViewEvent.eventName
            )
        )
        dismiss()
    }

    private fun onSubmitRequested() {
        val name = binding.nameInput.text.toString()

        viewModel.submit(name)
        KeyboardUtils.hideKeyboard(binding.nameInput)
    }

    private fun onPlaylistCreated(result: CreatePlaylistResult) {
        AmplitudeTracker.track(
            PlaylistCreatedEvent(
                viewModel.screenViewEvent.eventName,
                result.name,
                result.playlist.trackCount
            )
        )

        DependenciesManager.get().brazeTracker.track(BrazeEventMessage(BrazeEvent.CREATED_PLAYLIST))

        dismiss()

        // The opened playlist shows details only when the sheet was created without
        // AddToPlaylistParams; the sheet is dismissed before navigating.
        val showDetails = viewModel.addToPlaylistParams == null
        PlaylistNavigator.openPlaylist(result.playlist, showDetails)
    }

    /**
     * The three checks are independent, so one state may hit more than one branch; a success whose
     * playlist id is null or empty only stops the spinner and leaves the sheet open for another
     * try.
     */
    private fun handleResult(dataState: DataState) {
        if (dataState.isSuccess()) {
            // Success data must be a CreatePlaylistResult, or this cast throws.
            val result = dataState.data as CreatePlaylistResult
            if (!result.playlist.id.isNullOrEmpty()) {
                onPlaylistCreated(result)
            } else {
                binding.submitButton.setLoading(false)
            }
        }

        if (dataState.isLoading()) {
            binding.submitButton.setLoading(true)
        }

        // Any error also clears loading so the button can be pressed again.
        dataState.error?.let {
            showError(it)
            binding.submitButton.setLoading(false)
        }
    }

    private fun onSubmitClick(view: View) {
        onSubmitRequested()
    }

    private fun onCancelClick(view: View) {
        onCancelRequested()
    }

    private fun onResultChanged(result: DataState) {
        handleResult(result)
    }

    private fun prefillName() = binding.run {
        nameInput.setText(getScreenViewSource())
        focusAndSelectAll(nameInput)
    }

    /**
     * repeatOnLifecycle reruns the block each time the view reaches RESUMED, so focus, selection
     * and keyboard come back after every resume, each after a 200 ms wait; the job is cancelled
     * with the view's lifecycle.
     */
    private fun focusAndSelectAll(editText: EditText) =
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(200)
                editText.apply {
                    requestFocus()
                    selectAll()
                    KeyboardUtils.showKeyboard(context, this)
                }
            }
        }

    private fun showError(e: Throwable) {
        // An EmptyPlaylistNameError gets its own message; every other throwable shows the generic
        // creation failure.
        val message = if (e is EmptyPlaylistNameError)
            R.string.toast_new_playlist_name_cannot_be_empty
        else
            R.string.playlist_create_failed

        Toaster.show(requireContext(), message)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.Style_Rhapsody_CreatePlaylist).apply {
            // Caps the sheet at 96% of screen height, e.g. 2000 px gives 1920: material 1.1.0's behavior has no
            // max height, so the sheet's view (in the window once shown) is held at the cap when it lays out taller.
            val maxHeight = (resources.displayMetrics.heightPixels * .96f).toInt()
            setOnShowListener {
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                    addOnLayoutChangeListener { sheet, _, top, _, bottom, _, _, _, _ ->
                        if (bottom - top > maxHeight) sheet.post { sheet.updateLayoutParams { height = maxHeight } }
                    }
                    // Forces a layout pass so the listener just added runs at least once after the
                    // sheet appears.
                    requestLayout()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_create_playlist, container, false)

    /**
     * Wraps the inflater's context in AppTheme so the layout inflates with the app theme rather
     * than only the dialog's style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            ContextThemeWrapper(requireContext(), R.style.AppTheme)
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning to the sheet logs another screen view.
        val event = PlaylistMetadataScreenViewEvent.create(viewModel.screenViewSource)
        AmplitudeTracker.track(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped on recreation so the text restored into the EditText is not overwritten by the
        // prefill.
        if (savedInstanceState == null) prefillName()
        binding.submitButton.setOnClickListener(::onSubmitClick)
        binding.cancelButton.setOnClickListener(::onCancelClick)
        // Bound to viewLifecycleOwner so results stop arriving once the view is destroyed.
        viewModel.result.observe(viewLifecycleOwner, ::onResultChanged)
    }

    companion object {
        /**
         * The create-new event is logged even when no active activity exists or it is finishing,
         * in which case nothing is shown.
         */
        fun show(screenViewSource: String, params: AddToPlaylistParams? = null) {
            AmplitudeTracker.track(
                AmplitudeEvent(
                    EventName.PLAYLIST_CREATE_NEW_PLAYLIST,
                    screenViewSource
                )
            )
            BaseActivity.getActiveActivity()?.run {
                if (!isFinishing) {
                    val fragment = CreatePlaylistFragment().apply {
                        arguments = bundleOf(
                            "screenViewSource" to screenViewSource,
                            "AddToPlaylistParams" to params
                        )
                    }

                    fragment.show(supportFragmentManager, "Create Playlist")
                }
            }
        }
    }
}
