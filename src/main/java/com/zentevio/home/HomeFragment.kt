/*
 * Builds the home screen as an Epoxy list from each ProductPlan emitted by a view model shared
 * with the host activity. onViewCreated finds the recycler and observes the plan. Each plan goes
 * through bindModels into buildModels, which calls the add helpers in a fixed order that sets the
 * on-screen order of sections. Each helper adds its model only when that section's data or flags
 * pass its own check. Region and VIP flags on the view model gate some sections. The first build
 * on a controller also attaches a diff listener that scrolls back to the top.
 */
package com.zentevio.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ListUpdateCallback
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.albumlist.AlbumsActivity
import com.zentevio.albumlist.AlbumsParams
import com.zentevio.artist.toptracks.TopArtistTracksParams
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.SourceName
import com.zentevio.video.VideosActivity
import com.zentevio.video.VideosParams
import com.zentevio.watchtop.NewMusicVideosModel_
import decoration.SpacingItemDecoration
import loadstate.isFromCache
import loadstate.isOk
import media.Video
import share.shareLinkVideoItemMenu

/**
 * The fragment inflates its layout through the constructor, so onViewCreated only has to look up
 * the recycler inside it.
 */
class HomeFragment : Fragment(R.layout.fragment_home_new) {

    /**
     * Scoped to the activity, so the same view model instance outlives this fragment's view and
     * can serve other fragments of that activity.
     */
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated. The build listener and onDestroyView read it, so both depend on
     * the view having been created first.
     */
    private lateinit var recyclerView: EpoxyRecyclerView
    /**
     * Remembers which controller already carries the build listener, so repeated builds on one
     * controller do not stack duplicate listeners.
     */
    private var observedController: EpoxyController? = null

    /**
     * Call order here is the vertical order of sections. For a European VIP user the top-artist
     * rails land in slots 0, 1 and 2, with the music videos and best new releases between them,
     * and the VIP sections near the end.
     */
    private fun buildModels(plan: ProductPlan, controller: EpoxyController) {
        addRecentlyPlayedSection(controller, plan)
        addGenreTagsSection(controller, plan)
        addAudiobooksSection(controller, plan)
        addFeaturedSection(controller, plan)
        addMyTopArtistsSection(controller, plan)
        addNewForYouSection(controller, plan)
        if (viewModel.isEuropeCountry) {
            addTopArtistsRailZero(controller, plan)
        }
        // Comparing with true means a null value hides the music videos section the same way false
        // does.
        if (viewModel.freeUserListeningEnabled.value == true) {
            addNewMusicVideosSection(controller, plan)
        }
        if (viewModel.isEuropeCountry) {
            addTopArtistsRailOne(controller, plan)
        }
        addBestNewReleasesSection(controller, plan)
        if (viewModel.isEuropeCountry) {
            addTopArtistsRailTwo(controller, plan)
        }
        // Top tracks and the mix are both gated on the same VIP flag, so they appear or vanish
        // together, though each also applies its own data check.
        if (viewModel.isVipUser) {
            addMyTopTracksSection(controller, plan)
        }
        if (viewModel.isVipUser) {
            addYourTorrariaMix(controller, plan)
        }
        addImproveRecommendationsSection(controller, plan)
        // The check is by reference. The listener is attached once per controller instance, and a
        // new controller after a view recreation gets its own listener.
        if (observedController !== controller) {
            observedController = controller
            observeModelBuilds(controller)
        }
    }

    private fun addRecentlyPlayedSection(controller: EpoxyController, plan: ProductPlan) {
        // Recently played shows when the flag forces it, when its data is ok or when it came from
        // cache.
        if (viewModel.alwaysShowRecentlyPlayed || plan.recentlyPlayed.isOk() || plan.recentlyPlayed.isFromCache) {
            RecentlyPlayedCarouselModel_()
                .id("Recently Played")
                .items(plan.recentlyPlayed)
                .sourceName(SourceName.HOME_MAIN_SCREEN_RECENTLY_PLAYED_SECTION.sourceName)
                .eventName(viewModel.eventSource.eventName)
                .onClick { v -> viewModel.clickRecentlyPlayed.report() }
                .addTo(controller)
        }
    }

    /**
     * Epoxy calls the listener after every build with the diff against the previous model list,
     * and dispatchTo replays that diff as ListUpdateCallback events.
     */
    private fun observeModelBuilds(controller: EpoxyController) {
        controller.addModelBuildListener {
            it.dispatchTo(object : ListUpdateCallback {
                // Changes, moves and removals are ignored, so only insertions can move the scroll
                // position.
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onRemoved(position: Int, count: Int) {}

                // Scroll to the top when a single item is inserted at the first position
                override fun onInserted(position: Int, count: Int) {
                    // Recently Played is built first, so if it was hidden and now appears, the
                    // diff reports an insert at 0 with count 1 and the list scrolls up to show it.
                    // An insert of two items at 0 does not scroll.
                    if (position == 0 && count == 1) {
                        recyclerView.smoothScrollToPosition(position)
                    }
                }
            })
        }
    }

    private fun addTopArtistsRailOne(controller: EpoxyController, plan: ProductPlan) {
        // A rail with no loaded data is skipped outright. One whose artist name or track list is
        // empty is also skipped.
        val section = plan.topArtistsRailOne.data ?: return
        if (section.artistName.isNotEmpty() && section.tracks.isNotEmpty()) {
            // The artist name fills the format placeholder of the shared rail title string.
            val title = getString(R.string.top_artists_carousel_section_title, section.artistName)

            // These params carry the same title shown on the rail, so the tracks screen opened
            // from it can show the same heading.
            val params = TopArtistTracksParams(
                id = section.artistId,
                name = section.artistName,
                eventSource = viewModel.eventSource.eventName,
                title = title
            )

            // The id must stay distinct from the other two rails so Epoxy's diffing treats the
            // three rails as separate items.
            TopArtistTracksRailModel_()
                .id("Top Artists Tracks - Rail Section - 1")
                .title(title)
                .artists(plan.topArtistsRailOne)
                .railIndex(1)
                .trackParams(params)
                .onClick { v ->
                    viewModel.clickTopArtistsRailOne.report()
                }
                .addTo(controller)
        }
    }

    private fun addTopArtistsRailTwo(controller: EpoxyController, plan: ProductPlan) {
        // Same rules as rail zero: data present, artist name and tracks both non-empty.
        val section = plan.topArtistsRailTwo.data ?: return
        if (section.artistName.isNotEmpty() && section.tracks.isNotEmpty()) {
            val title = getString(R.string.top_artists_carousel_section_title, section.artistName)

            val params = TopArtistTracksParams(
                id = section.artistId,
                name = section.artistName,
                eventSource = viewModel.eventSource.eventName,
                title = title
            )

            // railIndex 2 and its own id set this rail apart from rails 0 and 1, which share the
            // same model class.
            TopArtistTracksRailModel_()
                .id("Top Artists Tracks - Rail Section - 2")
                .title(title)
                .artists(plan.topArtistsRailTwo)
                .railIndex(2)
                .trackParams(params)
                .onClick { v ->
                    viewModel.clickTopArtistsRailTwo.report()
                }
                .addTo(controller)
        }
    }

    private fun addYourTorrariaMix(controller: EpoxyController, plan: ProductPlan) {
        // A missing list returns early. Otherwise only the track count is checked: 3 tracks hide
        // the mix and 4 or more show it.
        val numberOfTracks = plan.torrariaMix.data?.size ?: return
        if (numberOfTracks < 4) {
            return
        }

        YourTorrariaMixModel_()
            .id("Your Torraria Mix")
            .items(plan.torrariaMix)
            .screenName(viewModel.sourceName.screenName)
            .sourceName(viewModel.eventSource.eventName)
            .addTo(controller)
    }

    private fun addAudiobooksSection(controller: EpoxyController, plan: ProductPlan) {
        // Both the plan's show flag and a successful load are required. Cached data alone does not
        // count here, unlike Recently Played.
        if (plan.showAudiobooks && plan.audiobooks.isOk()) {
            AudiobooksCarouselModel_()
                .id("Audiobooks")
                .title(getString(R.string.Main_audiobooks_title))
                .items(plan.audiobooks)
                .onClick { v -> viewModel.clickAudiobooks.report() }
                .onSeeAllClick { v -> openAudiobooks() }
                .addTo(controller)
        }
    }

    private fun addFeaturedSection(controller: EpoxyController, plan: ProductPlan) {
        // Featured needs its plan flag and a successful load state together.
        if (plan.showFeatured && plan.featured.isOk()) {
            FeaturedCarouselModel_()
                .id("Featured")
                .items(plan.featured)
                .onClick { v -> viewModel.clickFeatured.report() }
                .addTo(controller)
        }
    }

    private fun addTopArtistsRailZero(controller: EpoxyController, plan: ProductPlan) {
        // Rail zero is added only for European countries, right after New For You.
        val section = plan.topArtistsRailZero.data ?: return
        if (section.artistName.isNotEmpty() && section.tracks.isNotEmpty()) {
            val title = getString(R.string.top_artists_carousel_section_title, section.artistName)

            val params = TopArtistTracksParams(
                id = section.artistId,
                name = section.artistName,
                eventSource = viewModel.eventSource.eventName,
                title = title
            )

            TopArtistTracksRailModel_()
                .id("Top Artists Tracks - Rail Section - 0")
                .title(title)
                .artists(plan.topArtistsRailZero)
                .railIndex(0)
                .trackParams(params)
                .onClick { v ->
                    viewModel.clickTopArtistsRailZero.report()
                }
                .addTo(controller)
        }
    }

    private fun addGenreTagsSection(controller: EpoxyController, plan: ProductPlan) {
        // Genre tags need their plan flag and a successful load state together.
        if (plan.showGenreTags && plan.genreTags.isOk()) {
            GenreTagsCarouselModel_()
                .id("Genre Tags")
                .title(getString(R.string.Browse_genreTags_title))
                .items(plan.genreTags)
                .onClick { v -> viewModel.clickGenreTags.report() }
                .addTo(controller)
        }
    }

    private fun addImproveRecommendationsSection(controller: EpoxyController, plan: ProductPlan) {
        // This section has no data of its own, so the plan flag alone decides whether it appears.
        if (!plan.showImproveRecommendations) {
            return
        }
        ImproveRecommendationsModel_()
            .id("Improve Recommendations")
            .onClick { v -> viewModel.improveTheseAdClicked() }
            .addTo(controller)
    }

    private fun addMyTopArtistsSection(controller: EpoxyController, plan: ProductPlan) {
        // No plan flag is consulted here, only the load state of the top artists data.
        if (plan.myTopArtists.isOk()) {
            MyTopArtistsCarouselModel_()
                .id("My Top Artists")
                .title(getString(R.string.HomeAudio_topArtists_title))
                .sourceName(SourceName.HOME_MAIN_SCREEN_MY_TOP_ARTISTS_SECTION.sourceName)
                .items(plan.myTopArtists)
                .onClick { v -> viewModel.clickMyTopArtists.report() }
                .addTo(controller)
        }
    }

    private fun addMyTopTracksSection(controller: EpoxyController, plan: ProductPlan) {
        // Added only for VIP users, and then only when the top tracks loaded successfully.
        if (plan.myTopTracks.isOk()) {
            MyTopTracksCarouselModel_()
                .id("My Top Tracks")
                .title(getString(R.string.HomeAudio_topTracks_title))
                .sourceName(SourceName.HOME_MAIN_SCREEN_MY_TOP_TRACKS_SECTION.sourceName)
                .tracks(plan.myTopTracks)
                .onClick { v -> viewModel.clickMyTopTracks.report() }
                .addTo(controller)
        }
    }

    private fun addNewForYouSection(controller: EpoxyController, plan: ProductPlan) {
        // The see-all action opens the album list for new releases instead of reporting a click.
        if (plan.newForYou.isOk()) {
            NewForYouCarouselModel_()
                .id("New For You")
                .title(getString(R.string.Main_NewForYou_header))
                .sourceName(SourceName.HOME_MAIN_SCREEN_NEW_RELEASES_FOR_YOU_SECTION.sourceName)
                .items(plan.newForYou)
                .onClick { v -> viewModel.clickNewForYonCard.report() }
                .onSeeAllClick { v -> openNewForYouReleases() }
                .addTo(controller)
        }
    }

    private fun addNewMusicVideosSection(controller: EpoxyController, plan: ProductPlan) {
        // Shown only when free-user listening is enabled and the videos loaded successfully.
        if (plan.newMusicVideos.isOk()) {
            NewMusicVideosModel_()
                .id("New Music Videos New Item")
                .title(getString(R.string.Home_newMusicVideosTitle))
                .items(plan.newMusicVideos)
                .onClick { v -> viewModel.clickNewMusicVideo.report() }
                .onVideoPlayed { video -> viewModel.newMusicVideoIsPlaying(video) }
                .onSeeAllClick { v ->
                    openVideos(VideosParams.NewMusic(viewModel.eventSource.eventName))
                }
                .addTo(controller)
        }
    }

    private fun addBestNewReleasesSection(controller: EpoxyController, plan: ProductPlan) {
        if (plan.bestNewReleases.isOk()) {
            BestNewReleasesCarouselModel_()
                .id("Best New Releases")
                .title(getString(R.string.bestNewReleases_title))
                .items(plan.bestNewReleases)
                .onClick { v -> viewModel.clickBestNewReleases.report() }
                .onSeeAllClick { v -> openBestNewReleases() }
                .addTo(controller)
        }
    }

    private fun bindModels(plan: ProductPlan) {
        // withModels runs the lambda with the recycler's controller as receiver, so this is the
        // same controller each time. Every new plan triggers a full rebuild that Epoxy diffs
        // against the last one.
        recyclerView.withModels { buildModels(plan, this) }
    }

    private fun openNewForYouReleases() {
        // The album list is tagged with the view model's event source, while the best new releases
        // and audiobooks screens below use the fixed home main screen event name.
        startActivity(
            AlbumsActivity.createIntent(
                requireContext(),
                AlbumsParams.NewForYouReleases,
                viewModel.eventSource.eventName
            )
        )
    }

    private fun openBestNewReleases() {
        startActivity(
            AlbumsActivity.createIntent(
                requireContext(),
                AlbumsParams.BestNewReleases,
                EventName.HOME_MAIN_SCREEN.eventName
            )
        )
    }

    private fun openAudiobooks() {
        startActivity(
            AlbumsActivity.createIntent(
                requireContext(),
                AlbumsParams.Audiobooks,
                EventName.HOME_MAIN_SCREEN.eventName
            )
        )
    }

    /**
     * Shared by any section that opens the video list. Only New Music Videos calls it, with the
     * NewMusic params.
     */
    private fun openVideos(params: VideosParams) {
        startActivity(
            VideosActivity.createIntent(
                requireContext(),
                params
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler is stored before any observer is registered, because the plan observer's
        // first callback builds models into it.
        recyclerView = view.findViewById<EpoxyRecyclerView>(R.id.fragment_home_recycler).apply {
            // Removing the item animator means section inserts and removals take effect without
            // animation.
            itemAnimator = null
            // Adds the small page spacing between items, laid out as a list.
            addItemDecoration(SpacingItemDecoration(R.dimen.page_spacing_small, isList = true))
        }

        // Observing with viewLifecycleOwner detaches the callback when the view is destroyed, so
        // no plan is bound to a recycler that has been cleared.
        viewModel.model.observe(viewLifecycleOwner) { plan ->
            bindModels(plan)
        }

        // Each emitted video opens a share sheet for that video.
        viewModel.clickShareShouldAppear.observe(viewLifecycleOwner) { video ->
            showShareMenu(video)
        }
    }

    private fun showShareMenu(video: Video) {
        // Skips the menu when the fragment has no context, such as after it detaches.
        context?.let { context ->
            shareLinkVideoItemMenu(context) {
                video(video)
                link(viewModel.getVideoLink(video))
                // Edit and remove are hidden, so the sheet offers only sharing of the video link.
                showEdit(false)
                showRemove(false)
                eventName(EventName.DEEP_LINK_BOTTOM_SHEET_SOURCE.eventName)
                sourceName(EventName.DEEP_LINK_BOTTOM_SHEET_SOURCE.eventName)
            }.show()
        }
    }

    override fun onDestroyView() {
        // The recycler is cleared before the view is torn down, and its controller can be replaced
        // after the view is recreated.
        recyclerView.clear()
        super.onDestroyView()
    }

    companion object
}
