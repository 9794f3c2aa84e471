package com.zentevio.mymusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torraria.service.network.types.v3.Subscription

import com.zentevio.tunemymusic.TransferEligibilityStatus
import com.zentevio.tunemymusic.toTransferEligibilityStatus
import com.zentevio.ui.ContentState
import com.zentevio.ui.dataload.ContentStateLoader

import library.Page
import library.RecentlyPlayedDataSource

import lp.n_2
import lp.x_2

import com.zentevio.content.ContentItem

import nr.c_2

import service.UserProfileRepository

class MyLibraryViewModel(
    userProfileRepository: UserProfileRepository,
    private val myMusicSettings: MyMusicSettings
) : ViewModel() {

    private val paginatedRecent = ContentStateLoader(RecentlyPlayedDataSource())

    private val transferEligibility = userProfileRepository.getSubscription()
        .B(Subscription::toTransferEligibilityStatus)
        .G(::ignoreError)

    /**
     * Seeded with the stored setting when the ViewModel is built; toggleTransferSetting pushes
     * later changes.
     */
    private val autoTransfer = hq.a_2.J0(myMusicSettings.isAutoTransferEnabled())

    /**
     * Collected in viewModelScope's context, so collection stops when the ViewModel is cleared.
     */
    private val viewState: LiveData<ViewState> = c_2.a(
        n_2.h(
            paginatedRecent.states(),
            transferEligibility.T(),
            autoTransfer
        ) { recentlyPlayed, status, autoTransferTracks ->
            recentlyPlayed.toViewState(status, autoTransferTracks)
        }
    ).asLiveData(viewModelScope.coroutineContext)

    private fun ContentState<Page<List<ContentItem>>>.toViewState(
        status: TransferEligibilityStatus,
        autoTransferTracks: Boolean
    ) = ViewState(
        transferEligibilityStatus = status.copy(enabled = status.enabled && !autoTransferTracks),
        recentlyPlayed = this
    )

    private fun ignoreError(value: x_2) {
        TransferEligibilityStatus(false, 0)
    }

    fun toggleTransferSetting() {
        // The new value is stored before it is emitted, so the view never shows a setting that is
        // not saved.
        val isAutomatic = !myMusicSettings.isAutoTransferEnabled()
        myMusicSettings.setAutoTransferEnabled(isAutomatic)
        autoTransfer.onNext(isAutomatic)
    }

    fun getViewState() = viewState

    fun refresh() {
        paginatedRecent.refresh()
    }

    override fun onCleared() {
        // Releases the recently played loader along with the ViewModel.
        paginatedRecent.clear()
    }

    data class ViewState(
        val transferEligibilityStatus: TransferEligibilityStatus,
        val recentlyPlayed: ContentState<Page<List<ContentItem>>>
    )
}
