package com.zentevio.onboard

import ch.GenreService
import com.prirara.torraria.R
import com.zentevio.content.ContentGenre
import gj.Analytics
import com.zentevio.reporting.event.screen.Screen
import java.util.concurrent.TimeUnit
import lp.v_2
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
            override fun loadPage(page: Int, pageSize: Int): v_2<PagedResponse<ContentGenre>> =
                if (isTestErrorMode()) {
                    v_2.Q(300L, TimeUnit.MILLISECONDS).u {
                        v_2.s(UnknownError())
                    }
                } else {
                    // All genres come back as one page: page and pageSize are ignored, and the
                    // total count is the list size.
                    genreService.genres
                        .l0()
                        .B { ListPagedResponse(it, it.size) }
                        .u {
                            // An empty genre list is turned into a failure, so the loader reports
                            // an error rather than an empty result.
                            if (it.count() == 0) {
                                v_2.s(Throwable("No genres"))
                            } else {
                                v_2.A(it)
                            }
                        }
                }
        })

    val selectedGenreIds = SingleLiveEvent<Array<String>>()

    init {
        // Any loader state change rebuilds the items.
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
        // Read once so every item is built with the same selection-limit flag.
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

        Analytics.report(OnboardSubmitEvent(screenName, selectedIds.size))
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
