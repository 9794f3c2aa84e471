/*
 * Shows a full-screen dialog that lists playlists so the item described by the view model's params
 * can be added to one of them. Each edit to the search field goes to AddToPlaylistViewModel. Its
 * view state is rebuilt into the Epoxy recycler view as a paginated list with a create-new header,
 * playlist rows, empty states and a first-load error. Picking a row calls selectPlaylist. The
 * Loading, Error and Success events that follow drive a progress dialog and a toast, and a success
 * closes the dialog. The companion puts the params into the arguments bundle before showing the
 * fragment.
 */
package com.zentevio.playlist.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import viewbinding.viewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import emptystate.EmptyStateModel
import com.zentevio.databinding.DialogAddToPlaylistBinding
import com.zentevio.net.PlaylistTracksExceedLimitException
import com.zentevio.playlist.details.CreatePlaylistFragment
import com.zentevio.ui.list.setupLoadMore
import com.zentevio.util.DeviceUtils
import com.zentevio.util.KeyboardUtils
import com.zentevio.util.UiUtils
import playlistitems.CreatePlaylistItemModel
import uiutils.DialogWindowUtils
import errors.ErrorModel
import events.AddToPlaylistEvent
import com.zentevio.content.Playlist2
import pagination.withPaginatedContentState
import playlistitems.PlaylistItemModel
import playlists.SortDialog
import spacing.SpacerModel_

class AddToPlaylistFragment : DialogFragment() {

    private val binding by viewBinding(DialogAddToPlaylistBinding::bind)
    private val viewModel by viewModels<AddToPlaylistViewModel>()
    /**
     * Lazy, so the progress dialog is built with a context only when an event first touches it,
     * and that one instance is then shown and dismissed for every later event.
     */
    private val loadingDialog by lazy { DialogWindowUtils.createProgressDialog(requireContext(), 2132017878) }

    override fun getTheme() = R.style.Rhapsody_Theme_FullScreenDialogFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_add_to_playlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding.toolbar)

        // Every edit sends the whole text to the view model. The clear button keeps its space but
        // is hidden while the text is blank, so typing only spaces still counts as no query.
        binding.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.updateSearch(editable.toString())
                    binding.clearSearch.isInvisible = editable.isNullOrBlank()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        // The watcher fires only on later edits, so the button's starting visibility is set here
        // from any text already present.
        binding.clearSearch.isInvisible = binding.editText.text.isNullOrBlank()
        binding.clearSearch.setOnClickListener {
            // Setting empty text fires the watcher above, which resets the search to an empty
            // string.
            binding.editText.setText("")
            KeyboardUtils.hideKeyboard(it)
        }

        binding.recyclerView.setupLoadMore { viewModel.loadNextPage() }
        // Returning false leaves the touch to scrolling and item clicks and only hides the
        // keyboard.
        binding.recyclerView.setOnTouchListener { v: View, _ ->
            KeyboardUtils.hideKeyboard(v)
            false
        }

        viewModel.viewState.observe(this) {
            renderState(it!!)
        }

        viewModel.events.observe(this) {
            handleUiEvent(it)
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { this.dismiss() }

        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.sort -> {
                    showSortDialog()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Runs on each viewState emission and rebuilds every model from that state. The sort item
     * follows the state, and the app bar is hidden on every render.
     */
    private fun renderState(state: AddToPlaylistViewState) {
        binding.toolbar.menu.findItem(R.id.sort).isVisible = state.isSortVisible

        binding.appbar.isGone = true

        // The blocks supply models for the header, the loaded playlists, the empty case and a
        // failed first load.
        binding.recyclerView.withPaginatedContentState(state.paginatedContent) {
            headerItems { addCreateNewItem(this) }
            contentItems { playlists ->
                addPlaylistItems(this, playlists)
            }
            emptyStateItem { addEmptyStateItems(this) }
            firstLoadErrorItem {
                add(SpacerModel_().apply {
                    id("Error Top Margin")
                    // Tablets get a larger top gap above the error view.
                    heightRes(if (DeviceUtils.isTablet(this@AddToPlaylistFragment)) R.dimen.spacing_16 else R.dimen.spacing_6)
                })
                add(ErrorModel().apply {
                    id("Error View")
                    iconRes(R.drawable.ic_error_generic)
                    messageRes(R.string.error_failedToPlightUpBrowsePopularPlaylists)
                    onRetry { viewModel.retry() }
                })
            }
        }
    }


    private fun addPlaylistItems(builder: EpoxyController, items: List<Playlist2>) {
        items.forEach { playlist ->
            builder.add(PlaylistItemModel().apply {
                // The playlist id is the Epoxy model id, so ids must be unique in the list to keep
                // rows stable across renders.
                id(playlist.id)
                this.playlist(playlist)
                clickListener { _, _, _, _ -> viewModel.selectPlaylist(playlist) }
            })
        }
    }

    /**
     * Each branch dismisses or shows the same loadingDialog. An Error shows a limit-specific toast
     * for PlaylistTracksExceedLimitException and a generic toast for anything else.
     */
    private fun handleUiEvent(event: AddToPlaylistEvent<Unit>) {
        if (event is AddToPlaylistEvent.Error) {
            val throwable = event.value
            loadingDialog.dismiss()
            if (throwable is PlaylistTracksExceedLimitException) {
                UiUtils.showToast(R.string.playlistTooLarge)
            } else {
                UiUtils.showToast(R.string.error_generic)
            }
        }

        if (event is AddToPlaylistEvent.Loading) {
            loadingDialog.show()
        }

        if (event is AddToPlaylistEvent.Success) {
            event.value
            loadingDialog.dismiss()
            // The toast text depends on what is being added. AddPlaylist reuses the multi-track
            // message, and only a single AddTrack uses the singular one.
            when (val params = viewModel.params) {
                is AddToPlaylistParams.AddTracks -> UiUtils.showToast(R.string.toastTracksAddedToPlaylist)
                is AddToPlaylistParams.AddAlbum -> UiUtils.showToast(R.string.toastAlbumAddedToPlaylist)
                is AddToPlaylistParams.AddPlaylist -> UiUtils.showToast(R.string.toastTracksAddedToPlaylist)
                is AddToPlaylistParams.AddTrack -> UiUtils.showToast(R.string.toastTrackAddedToPlaylist)
            }
            dismiss()
        }
    }

    private fun addCreateNewItem(builder: EpoxyController) {
        // The create-new header appears only when there is no query, so search results list only
        // matching playlists.
        if (!hasSearchQuery()) {
            builder.add(CreatePlaylistItemModel().apply {
                id("Create New")
                clickListener { openCreatePlaylist() }
            })
        }
    }

    private fun openCreatePlaylist() {
        // Passes the same source and params on to CreatePlaylistFragment, then closes this dialog
        // so only the creation screen stays open.
        CreatePlaylistFragment.show(viewModel.source, viewModel.params)
        dismiss()

    }

    /**
     * The dialog opens with the current sort, and the chosen value is written back to
     * viewModel.sort.
     */
    private fun showSortDialog() = SortDialog(requireContext(), viewModel.sort) {
        viewModel.sort = it
    }.show()

    private fun addEmptyStateItems(builder: EpoxyController) {
        if (hasSearchQuery()) {
            builder.add(EmptyStateModel().apply {
                id("Empty Search")
                // An empty search puts the typed text into the noResultsFound format. Without a
                // query, the empty state instead offers a button that opens playlist creation.
                title(String.format(getString(R.string.noResultsFound), binding.editText.text))
                subtitleRes(R.string.checkSpelling)
            })
        } else {
            builder.add(EmptyStateModel().apply {
                id("Empty State")
                title(R.string.addToPlaylistEmpty)
                iconRes(R.drawable.ic_playlist_26)
                buttonText(getString(R.string.createPlaylist))
                buttonClickListener {
                    openCreatePlaylist()
                }
            })
        }

    }

    /**
     * Blank text counts as no query, using the same test as the clear button.
     */
    private fun hasSearchQuery(): Boolean {
        return !binding.editText.text.isNullOrBlank()
    }

    fun show(manager: FragmentManager) {
        super.show(manager, "ADD_TO_PLAYLIST_FRAGMENT")
    }

    companion object {
        /**
         * The params are stored as a Serializable under the "params" key.
         */
        fun newInstance(params: AddToPlaylistParams) = AddToPlaylistFragment().apply {
            arguments = Bundle().apply { putSerializable("params", params) }
        }

        @JvmStatic
        fun show(params: AddToPlaylistParams) {
            // Nothing is shown when there is no active activity or it is finishing.
            BaseActivity.getActiveActivity()?.let { activity ->
                if (!activity.isFinishing) {
                    newInstance(params).show(activity.supportFragmentManager)
                }
            }
        }
    }
}
