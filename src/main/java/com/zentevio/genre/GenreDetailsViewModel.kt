/*
 * Drives the genre detail screen from params read from saved state. One loader fetches the genre
 * content and another pages through its editorial posts, and their state streams are joined into
 * one screen data object. A click on a post either emits a navigation event for a link post, or
 * logs and starts playlist playback.
 */
package com.zentevio.genre

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import analytics.PlaybackSources
import analytics.Screen
import analytics.Section
import analytics.logPlaybackStart

import com.zentevio.content.EditorialPost
import com.zentevio.net.DataService
import com.zentevio.net.RxDataService
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.PlayerController
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.ui.ContentState
import com.zentevio.ui.dataload.ContentStateLoader
import com.zentevio.ui.dataload.PaginatedContentLoader
import com.zentevio.ui.dataload.PaginatedContentState

import editorial.GenrePostsDataSource

import events.LiveEvent

import livedata.toLiveData

import lp.n_2
import lp.v_2

import com.zentevio.content.Tag

import rxutil.cacheResult

class GenreDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    dataService: DataService,
    rxDataService: RxDataService,
    private val playerController: PlayerController
) : ViewModel() {

    private val screen = Screen.GENRE_MAIN_SCREEN

    /**
     * Construction fails with IllegalArgumentException when the key is missing, so the params must
     * be in saved state before this view model is made.
     */
    private val params: GenreDetailsParams =
        savedStateHandle.get<GenreDetailsParams>("genre_details_params") ?: throw IllegalArgumentException("genre_details_params required")

    /**
     * A missing tag id becomes an empty string; the same tag stream is handed to both data sources
     * below.
     */
    private val taggingState: v_2<Tag> = dataService.cachedTaggingService
        .getTag(params.tagId.orEmpty())
        .l0()
        .cacheResult()

    private val contentState = ContentStateLoader(
        GenreContentDataSource(params, taggingState, dataService.cachedGenreService)
    )

    private val paginatedPosts = PaginatedContentLoader(
        GenrePostsDataSource(params, taggingState, rxDataService)
    )

    /**
     * Joins both loaders' state streams; toGenreDetailsData keeps only the content's data and
     * passes the posts state whole.
     */
    private val details: LiveData<GenreDetailsData> = n_2.i(
        contentState.states(),
        paginatedPosts.states(),
        ::toGenreDetailsData
    ).toLiveData()

    private fun toGenreDetailsData(
        state: ContentState<Tag>,
        posts: PaginatedContentState<EditorialPost>
    ) = GenreDetailsData(state.data, posts)

    val events = LiveEvent<GenreNavigationEvent>()

    fun onPostClicked(position: Int, post: EditorialPost) {
        // A link post without a primary content id is ignored, as there is nothing to navigate to.
        if (post.isLinkPost) {
            if (post.primaryContentId.isNotEmpty()) {
                events.setValue(GenreNavigationEvent(post))
            }
        } else {
            // Positions are zero based, so the first post is logged as slot 1; logging happens
            // before playback is requested.
            logPlaybackStart(PlaybackSources.fromSection(Section.GENRE_MAIN_SCREEN_RECOMMENDED_SECTION, position + 1)) {
                editorialPost(post)
            }
            playerController.play(PlaybackRequest.withBuilder(PlayContextFactory.createFromContent(PlayContext.Type.PLAYLIST, post.playlist, false)).build())
        }
    }

    fun getDetails(): LiveData<GenreDetailsData> = details

    fun getScreen() = screen

    /**
     * Retry and load more both go to the posts loader only; the genre content has no retry here.
     */
    fun retryPosts() {
        paginatedPosts.retry()
    }

    fun loadPosts() {
        paginatedPosts.loadMore()
    }
}
