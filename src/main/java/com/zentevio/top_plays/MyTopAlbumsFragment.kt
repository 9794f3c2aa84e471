/*
 * Renders albums as a paginated Epoxy list, observed from a view model scoped to the activity.
 * Each DataState update goes through withPaginatedContentState, which receives the content rows,
 * an empty state and a retry action. Album rows play on tap and open an item menu on long press.
 */
package com.zentevio.top_plays

import datastate.DataState
import items.AlbumItemModel
import menu.albumItemMenu
import navigation.AlbumNavigator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.PopularPagerActivity
import com.zentevio.reporting.amplitude.events.SourceName
import com.zentevio.reporting.amplitude.events.SearchSectionTitles
import emptystate.EmptyStateModel
import com.zentevio.content.Album
import pagination.withPaginatedContentState

class MyTopAlbumsFragment : Fragment(R.layout.list_fragment) {

    private val viewModel: MyTopAlbumsViewModel by activityViewModels()
    private val screenName = SourceName.MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_ALBUMS_TAB.sourceName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so
        // renderAlbums is not called after the view is gone.
        viewModel.albums.observe(viewLifecycleOwner, Observer { renderAlbums(it) })
    }

    private fun renderAlbums(listDataState: DataState) {
        // The cast assumes the root of list_fragment is an EpoxyRecyclerView; any other root
        // throws ClassCastException.
        val listView = view as EpoxyRecyclerView
        listView.withPaginatedContentState<Album>(listDataState) {
            contentItems { albums ->
                addAlbumItems(this, albums)
            }
            // Tapping the empty state opens PopularPagerActivity with the query argument 1 and
            // this screen's source name.
            emptyStateItem {
                add(
                    EmptyStateModel()
                        .iconRes(R.drawable.ic_538_cloud)
                        .title(R.string.text_xc_no_albums_title)
                        .subtitleRes(R.string.text_xc_no_albums_explaination)
                        .onClick { _ ->
                            startActivity(
                                PopularPagerActivity.createIntentWithQuery(
                                    context,
                                    1,
                                    screenName
                                )
                            )
                        }
                        .id("Empty")
                )
            }
            // Retry only asks the view model to refresh; the new state comes back through the
            // albums observer.
            onRetry {
                viewModel.refresh()
            }
        }
    }

    private fun addAlbumItems(controller: EpoxyController, albums: List<Album>) {
        // Positions are 1-based, so index 0 shows as position 1 and index 9 as position 10. Each
        // row's Epoxy id is the album id.
        albums.forEachIndexed { index, album ->
            controller.add(
                AlbumItemModel().id(album.getId()).position(index + 1).album(album)
                    .downloadStatus(album.getDownloadStatus())
                    .onClick { model, _, _, _ -> AlbumNavigator.play(context, model.album(), false, false, screenName) }
                    .onLongClick { model, _, _, _ ->
                        albumItemMenu(requireContext()) {
                            album(model.album())
                            // The source carries the same 1-based position.
                            source(SearchSectionTitles.format(screenName, index + 1))
                        }
                            .show()
                    }
            )
        }
    }
}
