package com.zentevio.top_plays

import state.DataState
import state.map
import items.AlbumItemModel
import menu.albumItemMenu
import playback.AlbumPlaybackHelper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController as m_2
import com.zentevio.R
import com.zentevio.activity.PopularPagerActivity
import com.zentevio.reporting.amplitude.events.SourceName
import com.zentevio.reporting.amplitude.events.UiDataHelper
import com.zentevio.view.EmptyStateModel
import com.zentevio.content.Album
import contentlist.withContentListState

class MyTopAlbumsFragment : Fragment(R.layout.list_fragment) {

    private val viewModel: MyTopAlbumsViewModel by activityViewModels()
    private val screenName = SourceName.MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_ALBUMS_TAB.sourceName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so a recreated view does not add a second observer.
        viewModel.albums.observe(viewLifecycleOwner, Observer { renderAlbums(it) })
    }

    private fun renderAlbums(listDataState: DataState<List<Album>>) {
        // The list_fragment root must be an EpoxyRecyclerView, or this cast throws.
        val listView = view as EpoxyRecyclerView
        listView.withContentListState(listDataState) {
            contentItems { albums ->
                addAlbumItems(this, albums)
            }
            emptyStateItem {
                add(
                    EmptyStateModel().id("Empty")
                        .icon(R.drawable.ic_538_cloud)
                        .title(R.string.text_xc_no_albums_title)
                        .message(R.string.text_xc_no_albums_explaination)
                        .onClick { _ ->
                            startActivity(
                                PopularPagerActivity.createIntentWithQuery(
                                    context,
                                    1,
                                    screenName
                                )
                            )
                        }
                )
            }
            // The reloaded data comes back through the albums observer, which renders the list
            // again.
            onRefresh {
                viewModel.refresh()
            }
        }
    }

    private fun addAlbumItems(controller: m_2, albums: List<Album>) {
        // Positions are 1-based: index 0 shows as position 1.
        albums.forEachIndexed { index, album ->
            controller.add(
                AlbumItemModel().id(album.getId()).position(index + 1).album(album)
                    .downloadState(album.getDownloadStatus().map())
                    .onPlayClick { model, _, _, _ -> AlbumPlaybackHelper.play(context, model.album(), false, false, screenName) }
                    .onMenuClick { model, _, _, _ ->
                        albumItemMenu(requireContext()) {
                            album(model.album())
                            // The source name carries the same 1-based position; screenName stays
                            // plain.
                            sourceName(UiDataHelper.withPosition(screenName, index + 1))
                            screenName(screenName)
                        }
                            .show()
                    }
            )
        }
    }
}
