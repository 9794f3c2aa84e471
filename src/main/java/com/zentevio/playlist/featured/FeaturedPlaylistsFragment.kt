/*
 * Playlist list screen whose items come from a view model and whose subtitles come from playlist
 * descriptions.
 */
package com.zentevio.playlist.featured

import androidx.fragment.app.viewModels
import com.zentevio.content.Playlist
import p6.PlaylistListFragment
import p6.PlaylistListProvider

class FeaturedPlaylistsFragment : PlaylistListFragment() {

    private val viewModel: FeaturedPlaylistsViewModel by viewModels()

    /**
     * Leading and trailing whitespace is trimmed, and a null description gives an empty subtitle.
     */
    override fun getSubtitle(playlist: Playlist): String =
        playlist.description?.trim() ?: ""

    override fun getPlaylistProvider(): PlaylistListProvider = viewModel
}
