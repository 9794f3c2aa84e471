/*
 * Drives the onboarding view models directly against the canned data of StubServerRule, with no
 * activity hosting them. Genres load from the genre service, a submitted pick is saved in
 * PendingSelectionStore, and the artists view model lists its rows from the genres saved there.
 * Picking an artist adds its related artists, and done turns the picks into the member's
 * favourites and a navigation event. Each test observes the LiveData forever so it stays active,
 * then polls with ScreenText.waitFor until the asynchronous load lands.
 */
package com.zentevio.onboard

import analytics.AnalyticsEvent
import analytics.BrazeEventMessage
import androidx.test.core.app.ApplicationProvider
import app.PendingSelectionStore
import com.prirara.torraria.R
import com.zentevio.activity.ScreenText
import com.zentevio.activity.StubServerRule
import com.zentevio.content.Artist
import com.zentevio.reporting.reporters.EventReporter
import com.zentevio.reporting.reporters.ReporterCategory
import com.zentevio.service.braze.BrazeEvent
import com.zentevio.util.AppSettings
import com.zentevio.util.dependencies.DependenciesManager
import onboarding.OnboardingReset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The onboard package's steps (hosted by nothing in the first commit: driven through their view models)
 * against the server replacement: genres picked, up to three; the artists of the picked genres; an
 * artist picked brings its related artists; the picks become the member's favorites.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardViewModelsTest {

    /**
     * Supplies the genres, artists, relations and sign-ins that the expected names and ids below
     * come from.
     */
    @get:Rule
    val server = StubServerRule()

    private fun loadedGenres(): OnboardGenresViewModel {
        val genres = OnboardGenresViewModel(DependenciesManager.get().getGenreService())
        // The empty observer makes the LiveData active; the wait ends once items() is non-null,
        // which an error state never gives, as the error test shows.
        genres.itemsState().observeForever { }
        ScreenText.waitFor { genres.itemsState().value?.items() != null }
        return genres
    }

    private fun loadedArtists(): OnboardArtistsViewModel {
        // Built with no arguments: the rows it lists follow the genres saved in
        // PendingSelectionStore earlier in the same test.
        val artists = OnboardArtistsViewModel()
        artists.mediatorLiveData().observeForever { }
        ScreenText.waitFor { artists.mediatorLiveData().value?.isLoaded() == true }
        return artists
    }

    /**
     * Throws if the list is not loaded, so call it only after loadedArtists or a wait.
     */
    private fun rows(artists: OnboardArtistsViewModel) =
        artists.mediatorLiveData().value!!.items!!.map { (it as OnboardItem).nameState }

    @Test
    fun thePickedGenresGiveTheArtistsStepTheirArtists() {
        val genres = loadedGenres()
        assertEquals(listOf("Rock", "Jazz", "Electronic", "Audiobooks"), genres.itemsState().value!!.items()!!.map { it.nameState })
        var submitted: Array<String>? = null
        genres.selectedGenreIds.observeForever { submitted = it }

        // One click selects g.2; submit publishes it on selectedGenreIds and saves it to the
        // store, and g.2 gives the artists step only "Mara Velde Trio".
        genres.onItemClicked("g.2")
        genres.submitSelectedGenres()

        assertEquals(listOf("g.2"), submitted!!.toList())
        assertEquals(listOf("g.2"), PendingSelectionStore(ApplicationProvider.getApplicationContext()).genres)
        assertEquals(listOf("Mara Velde Trio"), rows(loadedArtists()))
    }

    @Test
    fun aGenrePastTheThirdIsRefusedWithTheHint() {
        val genres = loadedGenres()
        val host = OnboardHostViewModel()
        genres.attachHost(host)
        var message: Int? = null
        host.messageEvent().observeForever { message = it }
        // Three picks reach the limit: every unpicked genre such as g.5 turns UNAVAILABLE while
        // picked ones stay SELECTED. The map is keyed by each item's artistId.
        listOf("g.1", "g.2", "g.3").forEach(genres::onItemClicked)
        val states = genres.itemsState().value!!.items()!!.associate { it.artistId to it.selectionState }
        assertEquals(SelectableItemState.UNAVAILABLE, states["g.5"])
        assertEquals(SelectableItemState.SELECTED, states["g.1"])

        // A fourth pick is refused: the host's message event carries the hint and the selection
        // stays g.1, g.2, g.3. Unpicking g.1 frees a slot, and g.5 is then appended at the end.
        genres.onItemClicked("g.5")

        assertEquals(R.string.onboard_genre_unselect_to_pick_another, message)
        assertEquals(listOf("g.1", "g.2", "g.3"), genres.selectedItemIds())
        genres.onItemClicked("g.1")
        genres.onItemClicked("g.5")
        assertEquals(listOf("g.2", "g.3", "g.5"), genres.selectedItemIds())
    }

    @Test
    fun genresThatFailToLoadShowTheErrorUntilARefreshLoadsThem() {
        // The flag makes the load fail, giving an error state with null items; clearing it and
        // calling refreshGenres loads all four genres into the same view model.
        AppSettings.putBoolean(BaseOnboardViewModel.KEY_TEST_ERROR_MODE, true)
        val genres = OnboardGenresViewModel(DependenciesManager.get().getGenreService())
        genres.itemsState().observeForever { }
        ScreenText.waitFor { genres.itemsState().value?.isError() == true }
        assertNull(genres.itemsState().value!!.items())

        AppSettings.putBoolean(BaseOnboardViewModel.KEY_TEST_ERROR_MODE, false)
        genres.refreshGenres()

        ScreenText.waitFor { genres.itemsState().value?.items()?.size == 4 }
    }

    @Test
    fun anArtistPickedBringsItsRelatedArtistsRightAfterIt() {
        // Genre g.4 lists only The Copper Kites; clicking it selects art.101 and inserts its
        // related Stone Orchard right after it, which arrives asynchronously, hence the wait for
        // two rows.
        server.signIn("dan@example.org", "first-light-5")
        PendingSelectionStore(ApplicationProvider.getApplicationContext()).saveGenres(listOf("g.4"))
        val artists = loadedArtists()
        assertEquals(listOf("The Copper Kites"), rows(artists))

        artists.onItemClicked(artists.mediatorLiveData().value!!.items!![0] as OnboardItem)

        ScreenText.waitFor { rows(artists).size == 2 }
        assertEquals(listOf("The Copper Kites", "Stone Orchard"), rows(artists))
        assertEquals(listOf("art.101"), artists.selectedIds())
    }

    @Test
    fun donePicksBecomeTheMembersFavoriteArtists() {
        server.signInAsAda()
        // The id that OnboardingReset is later checked against.
        AppSettings.setUserId("member-1")
        PendingSelectionStore(ApplicationProvider.getApplicationContext()).saveGenres(listOf("g.1", "g.3"))
        val artists = loadedArtists()
        // ada's favorite, The Copper Kites, comes picked
        ScreenText.waitFor { artists.selectedIds() == listOf("art.101") }
        var next: Any? = null
        artists.navigationEvents().observeForever { next = it }
        // art.103 is Lumen Drift, as the favourites check below confirms.
        val lumenDrift = artists.mediatorLiveData().value!!.items!!.map { it as OnboardItem }.first { it.artistId == "art.103" }

        val reported = mutableListOf<String>()
        // Records only event names so the completion event can be counted; removed in finally so
        // later tests do not log into it.
        val reporter = object : EventReporter {
            override fun log(event: AnalyticsEvent) { reported.add(event.name) }
            override fun getReportCategory(): ReporterCategory? = null
            override fun setUserId(userId: String?) = Unit
            override fun getType() = EventReporter.Type.BRAZE
        }
        val reporters = DependenciesManager.get().getEventReporter()
        reporters.addReporter(reporter)
        try {
            // Picks Lumen Drift and drops the preselected art.101, so done sends Next with only
            // art.103, marks member-1 done and leaves Lumen Drift as the only favourite.
            artists.onItemClicked(lumenDrift)
            artists.removeIds(listOf("art.101"))
            artists.onDoneClicked()

            assertEquals(OnboardingNavigation.Next(listOf("art.103"), artists.getScreenName()), next)
            assertTrue(OnboardingReset.isDone("member-1"))
            val service = DependenciesManager.get().napiServices().cachedArtistService
            ScreenText.waitFor { service.getFavoriteArtists().blockingFirst() == listOf(Artist("art.103", "Lumen Drift")) }
            // the completion is told once: done again, the onboarding is already complete
            artists.onDoneClicked()
            assertEquals(1, reported.count { it == BrazeEventMessage(BrazeEvent.COMPLETED_ONBOARDING).name })
        } finally {
            reporters.getReporters().remove(reporter)
        }
    }

    @Test
    fun nextWithoutAPickOnlyResetsTheTitle() {
        server.signIn("dan@example.org", "first-light-5")
        val artists = loadedArtists()
        var event: Any? = null
        // events is a separate stream from navigationEvents; with nothing picked, next posts
        // nothing there and only sets the toolbar title style back to Body15Mt037.
        artists.events.observeForever { event = it }

        artists.onNextClicked()

        assertNull(event)
        assertEquals(com.zentevio.R.style.Body15Mt037, artists.currentToolbar()!!.titleState().value)
        // Once the first row is picked, next posts Next with the current selection and the screen
        // name.
        artists.onItemClicked(artists.mediatorLiveData().value!!.items!![0] as OnboardItem)
        artists.onNextClicked()
        assertEquals(OnboardingNavigation.Next(artists.selectedIds(), artists.getScreenName()), event)
    }
}
