/*
 * Loads the genre list for onboarding and turns it into selectable items. A PagedLoader over an
 * inline PageSource fetches the genres, and its state feeds itemsState, so the items are rebuilt
 * on each state change. Submitting reports the selection count, saves the chosen genre objects and
 * emits their ids through selectedGenreIds.
 */
package com.zentevio.onboard

import com.zentevio.napi.GenreService
import com.prirara.torraria.R
import com.zentevio.content.ContentGenre
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import mj.OnboardSubmitEvent
import og.ContentImage
import pl.PageSource
import pl.PagedLoader
import re.SingleLiveEvent
import ze.ListPagedResponse
import ze.PagedResponse

class OnboardGenresViewModel(
    private val genreService: GenreService,
) : BaseOnboardViewModel() {

    override val screenName: String = Screen.ONBOARDING_GENRES_SCREEN.screenName

    private val genresPager =
        PagedLoader(object : PageSource<ContentGenre> {
            // Each call returns the first emitted genre list whole, as one response whose count is
            // its size. In test error mode it instead fails with UnknownError after 300 ms.
            override fun loadPage(page: Int, pageSize: Int): Single<PagedResponse<ContentGenre>> =
                if (isTestErrorMode()) {
                    Single.timer(300L, TimeUnit.MILLISECONDS).flatMap {
                        Single.error(UnknownError())
                    }
                } else {
                    genreService.genres
                        .firstOrError()
                        .map { ListPagedResponse(it, it.size) }
                        .flatMap {
                            // An empty list becomes an error, so an empty genre list reaches the
                            // loader as a failed load rather than as an empty page.
                            if (it.count() == 0) {
                                Single.error(Throwable("No genres"))
                            } else {
                                Single.just(it)
                            }
                        }
                }
        })

    val selectedGenreIds = SingleLiveEvent<Array<String>>()

    init {
        itemsState().addSource(genresPager.stateLiveData()) { updateGenres() }
    }

    override fun refreshGenres() {
        super.refreshGenres()
        genresPager.reload()
    }

    override fun showSelectionHint() {
        hostViewModel()?.messageEvent()?.setValue(R.string.onboard_genre_unselect_to_pick_another)
    }

    override fun updateGenres() {
        // The limit check is done once and passed to every item, so all items share the same
        // selection view.
        val showingSelected = isSelectionLimitReached()
        itemsState().setValue(genresPager.currentState()
            .map { OnboardItem(it.name,
                it.id,
                selectionState(it.id, showingSelected),
                ContentImage.of(it)) }
        )
    }

    fun submitSelectedGenres() {
        val selectedIds = selectedItemIds()

        DependenciesManager.get().getAnalytics().report(OnboardSubmitEvent(screenName, selectedIds.size))
        val selectedGenres =
            genresPager.currentState().items()?.filter { selectedIds.contains(it.id) } ?: emptyList()
        selectionRepository().saveSelectedGenres(selectedGenres)
        selectedGenreIds.value = selectedIds.toTypedArray()
    }

    override fun onCleared() {
        super.onCleared()
        genresPager.dispose()
    }
}
