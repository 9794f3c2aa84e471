/*
 * Feeds the library screen one view state that joins the recently played loader, the member's
 * transfer eligibility and the auto transfer setting. The setting is stored in MyMusicSettings and
 * mirrored in a subject, so toggling it republishes the state at once. refresh notifies
 * refreshRequests observers and reloads the recently played.
 */
package com.zentevio.mymusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torraria.service.network.types.v3.Subscription

import com.zentevio.tunemymusic.TransferEligibilityStatus
import com.zentevio.tunemymusic.toTransferEligibilityStatus
import datastate.DataState
import com.zentevio.ui.dataload.ContentStateLoader

import library.RecentlyPlayedDataSource

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import com.zentevio.napi.ServiceRegistry
import com.zentevio.napi.UserProfileRepository
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.util.dependencies.DependenciesManager

import kotlinx.coroutines.rx3.asFlow


class MyLibraryViewModel(
    userProfileRepository: UserProfileRepository = ServiceRegistry.getUserProfileRepository(),
    private val myMusicSettings: MyMusicSettings = DependenciesManager.get().getMyMusicSettings()
) : ViewModel() {

    private val paginatedRecent = ContentStateLoader(RecentlyPlayedDataSource())

    /**
     * Any error in fetching the subscription becomes an ineligible status, so the combined state
     * can still emit.
     */
    private val transferEligibility = userProfileRepository.getSubscriptionWithFallback()
        .map(Subscription::toTransferEligibilityStatus)
        .onErrorReturn(::ignoreError)

    private val autoTransfer = BehaviorSubject.createDefault(myMusicSettings.isAutoTransferEnabled())

    /**
     * combineLatest emits nothing until all three sources have produced a value, then recomputes
     * on each change.
     */
    private val viewState: LiveData<ViewState> = Observable.combineLatest(
            paginatedRecent.states(),
            transferEligibility.toObservable(),
            autoTransfer
        ) { recentlyPlayed, status, autoTransferTracks ->
            recentlyPlayed.toViewState(status, autoTransferTracks)
        }.asFlow().asLiveData(viewModelScope.coroutineContext)

    /**
     * Transfer is offered only when eligible and auto transfer is off: enabled true with auto on
     * yields enabled false.
     */
    private fun DataState.toViewState(
        status: TransferEligibilityStatus,
        autoTransferTracks: Boolean
    ) = ViewState(
        transferEligibilityStatus = status.copy(enabled = status.enabled && !autoTransferTracks),
        recentlyPlayed = this
    )

    private fun ignoreError(value: Throwable) =
        TransferEligibilityStatus(false, 0)

    /**
     * The new value is saved before it is pushed to the subject, so the emitted state and the
     * stored setting agree.
     */
    fun toggleTransferSetting() {
        val isAutomatic = !myMusicSettings.isAutoTransferEnabled()
        myMusicSettings.setAutoTransferEnabled(isAutomatic)
        autoTransfer.onNext(isAutomatic)
    }

    fun getViewState() = viewState

    /** Asks the screen to show the current state again, and loads the recently played anew. */
    fun refresh() {
        // Observers of refreshRequests are notified before the reload starts.
        refreshRequests.value = Unit
        paginatedRecent.refresh()
    }

    val refreshRequests = MutableLiveData<Unit>()

    /** Plays the member's listening history, the recently played shown on the card. */
    fun playRecentlyPlayed() {
        val context = PlayContextFactory.create(PlayContext.Type.LISTENING_HISTORY, false)
        DependenciesManager.get().getPlayer().play(PlaybackRequest.withBuilder(context).build())
    }

    override fun onCleared() {
        // Releases the recently played loader when the view model goes away.
        paginatedRecent.clear()
    }

    /**
     * The recently played state is kept whole; only the eligibility is adjusted for the setting.
     */
    data class ViewState(
        val transferEligibilityStatus: TransferEligibilityStatus,
        val recentlyPlayed: DataState
    )
}
