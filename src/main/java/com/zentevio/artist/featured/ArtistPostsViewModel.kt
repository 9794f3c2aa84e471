package com.zentevio.artist.featured

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.content.EditorialPost
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager

/** The artist's posts (ArtistPostsActivity), page by page from the service; the screen's params come with its intent. */
class ArtistPostsViewModel(handle: SavedStateHandle) : ViewModel() {

    val params: ArtistPostsParams = handle.get<ArtistPostsParams>("params")!!

    val posts = ListStore<EditorialPost>(PAGE_SIZE) { offset, count ->
        pageOf { ContentManager.getInstance().fetchEditorialPosts(params.getArtistId(), offset / count, count, it) }
    }

    override fun onCleared() = posts.clear()

    private companion object {
        const val PAGE_SIZE = 20
    }
}
