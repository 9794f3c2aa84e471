/*
 * Shows an empty-state list screen for one set of album parameters, with a view model built from
 * the fragment's arguments. newInstance stores the parameters in the arguments bundle under a key.
 * The factory hands that bundle to the saved-state handle, so the view model can read them.
 * buildModels then picks the empty-state model by parameter type.
 */
package com.zentevio.albumlist

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import emptystate.EmptyStateModel as EmptyStateModel_
import emptystate.EmptyStateModel as EmptyModel_
import fragments.BaseEpoxyFragment
import text.TextProvider

open class AlbumParamsFragment : BaseEpoxyFragment() {

    /**
     * Created lazily on first access through the factory below, so the view model is scoped to
     * this fragment and survives configuration changes.
     */
    override val viewModel: AlbumParamsViewModel by viewModels { ViewModelFactory(this) }

    override fun EpoxyController.buildModels() {
        // Only listening-history parameters get the titled, iconed empty state; every other
        // parameter type gets a bare one.
        when (viewModel.params) {
            is AlbumsParams.ListeningHistoryAlbums -> addStyledEmptyState(this)
            else -> addEmptyState(this)
        }
    }

    private fun addEmptyState(controller: EpoxyController) {
        controller.add(EmptyModel_().id("EmptyView"))
    }

    private fun addStyledEmptyState(controller: EpoxyController) {
        // Both builders use the same model class and the same id, so each build adds exactly one
        // empty-state row.
        val model = EmptyStateModel_()
            .id("EmptyView")
            .titleRes(R.string.your_listening_history_is_empty)
            .iconRes(R.drawable.listening_history_icon)
            .messageRes(R.string.empty_state_body_message)
            .subtitle(TextProvider.empty())
        controller.add(model)
    }

    /** Builds the view model with the list's services, its saved state from the fragment's arguments. */
    private class ViewModelFactory(fragment: AlbumParamsFragment) :
        AbstractSavedStateViewModelFactory(fragment, fragment.arguments) {
        /**
         * The cast is unchecked because the factory ignores modelClass and always returns an
         * AlbumParamsViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            AlbumParamsViewModel(handle, ContextMenuController(), PagedAlbumsFactory()) as T
    }

    companion object {
        fun newInstance(params: AlbumsParams) = AlbumParamsFragment().apply {
            arguments = Bundle().apply {
                // The factory passes these arguments as the handle's defaults, so this key and
                // value reach the view model's SavedStateHandle.
                putParcelable("albums_extra_params", params)
            }
        }
    }
}
