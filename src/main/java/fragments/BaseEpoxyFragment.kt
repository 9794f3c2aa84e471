package fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.albumlist.AlbumListItem
import com.zentevio.albumlist.AlbumListViewModel
import com.zentevio.ui.list.Resource
import com.zentevio.ui.list.attachSwipeToRefresh
import items.AlbumItemModel
import items.albumItem
import navigation.AlbumNavigator
import pagination.withPaginatedContentState

/**
 * An album list on one Epoxy list: the rows of the view model's albumItems (a tap opens the album, a
 * long tap its menu), a progress or retry row while they load, and the screen's empty state
 * (buildModels) when there are none. Pull to refresh loads the list again.
 */
abstract class BaseEpoxyFragment : Fragment(R.layout.shared_epoxy_recycler_view) {

    abstract val viewModel: AlbumListViewModel

    /** The list's empty state. */
    abstract fun EpoxyController.buildModels()

    private lateinit var epoxyRecyclerView: EpoxyRecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epoxyRecyclerView = view.findViewById(R.id.epoxyRecyclerView)
        epoxyRecyclerView.attachSwipeToRefresh { viewModel.pagedAlbums.refresh() }
        viewModel.albumItems.observe(viewLifecycleOwner, ::render)
    }

    override fun onDestroyView() {
        epoxyRecyclerView.clear()
        super.onDestroyView()
    }

    private fun render(items: Resource<AlbumListItem>) {
        epoxyRecyclerView.withPaginatedContentState<AlbumListItem>(items.state) {
            contentItems { rows -> rows.forEach { addRow(it) } }
            emptyStateItem { buildModels() }
            onRetry { viewModel.pagedAlbums.retry() }
        }
    }

    private fun EpoxyController.addRow(item: AlbumListItem) {
        albumItem {
            id(item.album.id)
            album(item.album)
            position(item.index ?: 0)
            downloadStatus(item.album.downloadStatus)
            onClick { model, _, _, _ -> openAlbum(model) }
            onLongClick { model, _, _, _ -> showMenu(model) }
        }
    }

    private fun openAlbum(model: AlbumItemModel) {
        AlbumNavigator.open(context, model.album(), false, false, viewModel.screenName.screenName)
    }

    private fun showMenu(model: AlbumItemModel) {
        val album = model.album() ?: return
        viewModel.contextMenu.showAlbumMenu(requireContext(), album, viewModel.screenName.screenName)
    }
}
