/*
 * Drives the onboarding artist picker, where a charts loader fills a content loader and related
 * artists from the artist loader are merged into that list. Both loaders' outputs are added as
 * sources of the mediator live data, so each change re-runs refreshContent, which maps artists to
 * items and drops duplicates. Favorite artists from the use case replace the displayed list and
 * are appended to the selection. On done, counts are tracked, the selection is stored, ids are
 * uploaded, onboarding is marked complete and navigation moves on.
 */
package com.zentevio.onboard

import analytics.OnboardingEvent
import analytics.BrazeEventMessage
import com.zentevio.R
import com.zentevio.artistlist.GetFavoriteArtistsUseCase
import com.zentevio.napi.ArtistService
import com.zentevio.napi.ChartsService
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.service.braze.BrazeEvent
import com.zentevio.ui.dataload.ContentLoader3
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.util.AppSettings
import com.zentevio.util.dependencies.DependenciesManager
import images.ArtistImage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.LinkedList
import java.util.Queue
import livedata.GuestPrompt
import com.zentevio.content.Artist
import onboarding.ChartsLoader
import onboarding.OnboardArtistsUploader
import onboarding.OnboardingReset
import com.zentevio.reporting.EventReporter

class OnboardArtistsViewModel(
    chartsService: ChartsService = DependenciesManager.get().napiServices().cachedChartsService,
    artistService: ArtistService = DependenciesManager.get().napiServices().cachedArtistService,
    private val getFavoriteArtistsUseCase: GetFavoriteArtistsUseCase = DependenciesManager.get().getFavoriteArtistsUseCase(),
    private val eventReportingManager: EventReporter = DependenciesManager.get().getEventReportingManager(),
    private val onboardArtistsUploader: OnboardArtistsUploader = DependenciesManager.get().getOnboardArtistsUploader()
) : MediaDownloader() {

    private val disposables = CompositeDisposable()
    private val artistLoader = ArtistLoader(artistService)
    /**
     * The artist loader's addDisplayedArtists is passed to the charts loader as a callback, which
     * links the two loaders.
     */
    private val chartsLoader = ChartsLoader(chartsService, artistLoader::addDisplayedArtists)
    private val contentLoader = ContentLoader3(chartsLoader)

    /**
     * Holds only artists added through addArtist; onDoneClicked counts these as new.
     */
    private val selectedArtists: MutableList<Artist> = ArrayList()
    /**
     * Replaced on every favorites emission; hasSelection, getNewArtistIds and getUnselectedIds all
     * read it.
     */
    private val displayedArtists: MutableList<Artist> = ArrayList()

    val events = GuestPrompt()

    private val screenName: String = EventName.ONBOARDING_ARTIST_SCREEN.eventName

    init {
        mediatorLiveData().addSource(contentLoader.state()) { refreshContent() }

        mediatorLiveData().addSource(artistLoader.artistMap()) { artistMap: Map<String, List<Artist>> -> applyArtistMap(artistMap) }

        observeFavoriteArtists()
    }

    private fun markOnboardingCompleted() {
        val onboardingId = AppSettings.getUserId()
        // The completion event is reported only the first time for a user id; markDone still runs,
        // so later calls do not report again.
        if (!OnboardingReset.isDone(onboardingId)) {
            eventReportingManager.report(BrazeEventMessage(BrazeEvent.COMPLETED_ONBOARDING))
        }

        OnboardingReset.markDone(onboardingId)
    }

    // Inserts each artist's related artists after it; related artists that are still
    // further down the list are held back and used to fill unnamed placeholders instead.
    private fun applyArtistMap(artistMap: Map<String, List<Artist>>) {
        val newList: MutableList<Artist> = ArrayList()
        val artistList = ArrayList<Artist>()
        // For example, if the map gives A -> [D, E] and D is not further down the queue, D and E,
        // minus locked ones, go right after A; only the first related artist is checked.
        val oldList: Queue<Artist> = LinkedList(contentLoader.items())
        while (!oldList.isEmpty()) {
            val item = oldList.remove()

            // An unnamed item is replaced by a held-back artist with the same id, which is dropped
            // if locked; with no match the item stays as it is.
            if (item.name.isNullOrEmpty()) {
                val index = artistList.indexOfFirst { it.id == item.id }
                if (index >= 0) {
                    val artist = artistList.removeAt(index)
                    if (!ProductPlan.isLocked(artist)) {
                        newList.add(artist)
                    }
                } else {
                    newList.add(item)
                }
            } else {
                newList.add(item)
            }

            artistMap[item.id]?.let { artists ->
                if (oldList.contains(artists.firstOrNull())) {
                    artistList.addAll(artists)
                } else {
                    newList.addAll(artists.filterNot { ProductPlan.isLocked(it) })
                }
            }
        }
        contentLoader.setItems(newList)
    }

    private fun uploadArtists() {
        onboardArtistsUploader.upload(getNewArtistIds(), getUnselectedIds())
        // Uploading comes before completion is marked and navigation runs.
        finishOnboarding()
    }

    /**
     * distinct keeps the first of any equal items, since related artists can repeat entries
     * already in the list.
     */
    private fun withDistinctItems(state: DataLoadState): DataLoadState =
        state.copy(state.items?.distinct())

    /**
     * Example: selected ids [a, b] with displayed artists [a] give [b].
     */
    private fun getUnselectedIds(): List<String> =
        selectedIds().filter { selectedId ->
            displayedArtists.all { it.id != selectedId }
        }

    private fun getNewArtistIds(): List<String> =
        displayedArtists.filterNot { isSelected(it.id) }.map { it.id }

    private fun observeFavoriteArtists() {
        disposables.add(
            getFavoriteArtistsUseCase.execute().subscribe { favoriteArtists ->
                displayedArtists.clear()
                displayedArtists.addAll(favoriteArtists)

                val selectionLiveData = selectionLiveData()
                // With no value yet, the selection starts from an empty list.
                val itemList = selectionLiveData.value?.toMutableList() ?: ArrayList()
                itemList.addAll(favoriteArtists.map { it.toItem() })
                selectionLiveData.setValue(itemList)
            }
        )
    }

    private fun finishOnboarding() {
        markOnboardingCompleted()
        navigateNext()
    }

    private fun Artist.toItem(isMultiselectActive: Boolean = true): FragmentYourPlanTabBinding {
        return FragmentYourPlanTabBinding(
            imageUrlState = ArtistImage(id),
            nameState = name,
            selectionState = selectionState(id, isMultiselectActive),
            artistId = id
        )
    }

    override fun reset() {
        super.reset()
        contentLoader.reset()
    }

    override fun setItemSelected(item: FragmentYourPlanTabBinding, selected: Boolean) {
        // The artist loader is keyed by the item's nameState, not by its artistId.
        artistLoader.setArtistSelected(item.nameState, selected)
    }

    /**
     * True whenever favorites are displayed, whatever the user has selected.
     */
    override fun hasSelection(): Boolean = displayedArtists.isNotEmpty()

    override fun resetTheme() {
        currentToolbar()?.titleState()?.setValue(R.style.Body15Mt037)
    }

    override fun refreshContent() {
        // Read once, so every item in this refresh gets the same multiselect flag.
        val isMultiSelectActive = isSelectionActive()
        mediatorLiveData().setValue(
            withDistinctItems(
                contentLoader.currentState().copyWithArtists { artist ->
                    artist.toItem(isMultiSelectActive)
                }
            )
        )
    }

    override fun getScreenName(): String = screenName

    fun addArtist(index: Int, artist: Artist?): Boolean {
        // A null artist returns false and changes nothing.
        return artist?.let {
            selectedArtists.add(it)

            var contentUpdated = false
            // The artist is inserted only when it is missing; contentUpdated is set inside the
            // update block, so the result is true only if that block ran.
            if (!contentLoader.items().contains(it)) {
                artistLoader.addDisplayedArtists(listOf(it))
                contentLoader.updateContentList {
                    add(index, it)
                    contentUpdated = true
                }
            }
            // The item is added as selected even when it was already in the content.
            addItem(it.toItem(), true)
            contentUpdated
        } ?: false
    }

    override fun onCleared() {
        super.onCleared()
        // The content loader is disposed first, then the favorites subscription.
        contentLoader.dispose()
        disposables.dispose()
    }

    override fun onDoneClicked() {
        val selectedIds = currentSelection()

        // Example: selection [a, b, c], selectedArtists [a] and loaded artists [a, b] give counts
        // 3, 1 and 2.
        val totalArtistsCount = selectedIds.size
        val newArtistCount = selectedArtists.count { it in selectedIds }
        val allArtistsCount = artistLoader.loadedArtists().count { it in selectedIds }

        val source = getScreenName()
        AmplitudeTracker.track(OnboardingEvent(source, totalArtistsCount, newArtistCount, allArtistsCount))

        // The selection is stored before listeners are notified and the upload reads it.
        selectionStore().update(selectedIds)
        notifySelectionChanged(0)
        uploadArtists()
    }

    fun retry() {
        contentLoader.reload()
    }

    fun onNextClicked() {
        // Without an active selection no navigation event is sent; only the toolbar title style is
        // reset.
        if (isSelectionActive()) {
            events.setValue(OnboardingNavigation.Next(selectedIds().toList(), getScreenName()))
        } else {
            resetTheme()
        }
    }

    fun removeIds(ids: List<String>) = ids.forEach(::deselect)
}
