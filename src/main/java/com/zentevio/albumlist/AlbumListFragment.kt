package com.zentevio.albumlist

import android.os.Bundle

/**
 * The albums of an editorial post (AlbumsParams.EmbeddedAlbums) under the name the post's screen
 * uses: AlbumParamsFragment's album list (a tap opens the album).
 */
class AlbumListFragment : AlbumParamsFragment() {

    companion object {
        const val EXTRA_PARAMS = "albums_extra_params"

        fun newInstance(params: AlbumsParams) = AlbumListFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_PARAMS, params) }
        }
    }
}
