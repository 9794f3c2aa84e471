/*
 * Shows an artist's featured editorial posts in a paginated Epoxy list backed by
 * ArtistPostsViewModel. onCreate connects reaching the end of the list to loading more posts. It
 * also observes the posts' data, so the list is rebound on each emitted Resource. Each post
 * becomes one model carrying its id, the screen view source from the params and a one-based
 * position. createIntent packs the params and the screen view source into the Intent that launches
 * the activity.
 */
package com.zentevio.artist.featured

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.activity.BaseActivity
import com.zentevio.content.EditorialPost
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.ui.list.Resource
import com.zentevio.util.UiUtils
import pagination.withPaginatedContentState
import com.zentevio.ui.list.onEndReached
import com.zentevio.extensions.bindView
import com.prirara.torraria.R

class ArtistPostsActivity : BaseActivity() {

    private val epoxyRecyclerView: EpoxyRecyclerView by bindView(R.id.epoxy_recycler_view)

    private val viewModel: ArtistPostsViewModel by viewModels()

    override fun createScreenViewEvent(screenViewSource: String): ScreenViewEvent =
            ScreenViewEvent(getScreenName(), screenViewSource)

    override fun getScreenName(): EventName {
        return EventName.CONTENT_ARTIST_FEATURED_POSTS_SCREEN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_epoxy_recycler)
        // The recycler is touched only after setContentView has inflated the layout that contains
        // it.
        epoxyRecyclerView.onEndReached {
            viewModel.posts.loadMore()
        }
        // Observing with the activity as lifecycle owner delivers updates only while it is active.
        viewModel.posts.data.observe(this) { state ->
            bindPostsState(state)
        }
    }

    private fun addPostItems(controller: EpoxyController, posts: List<EditorialPost>) {
        // Positions are one-based, so the first post is reported at position 1 on this screen.
        posts.forEachIndexed { index, editorialPost ->
            controller.add(
                    EditorialPostItemModel()
                            .id(editorialPost.id)
                            .post(editorialPost)
                            .source(viewModel.params.getScreenViewSource())
                            .position(PositionFactory.create(Screen.CONTENT_ARTIST_FEATURED_POSTS_SCREEN, index + 1))
            )
        }
    }

    private fun bindPostsState(state : Resource<EditorialPost>) {
        // The list content comes from contentItems, and the retry action from onRetryClick.
        epoxyRecyclerView.withPaginatedContentState(state) {
            contentItems { posts ->
                addPostItems(this, posts)
            }
            onRetryClick {
                viewModel.posts.retry()
            }
        }
    }

    companion object {
        fun createIntent(context: Context, params: ArtistPostsParams): Intent =
                Intent(context, ArtistPostsActivity::class.java).apply {
                    // The params travel as a Parcelable extra under the key "params".
                    putExtra("params", params)
                    UiUtils.addScreenViewSource(this, params.getScreenViewSource())
                }
    }
}
