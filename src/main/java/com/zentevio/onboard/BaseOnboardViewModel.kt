package com.zentevio.onboard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.PendingSelectionStore
import appcontext.ContextHolder
import com.zentevio.util.AppSettings
import pl.PagedState

/**
 * An onboarding step that offers items to pick, up to a limit: it keeps the picked ids and publishes
 * the rows; a tap past the limit asks for a hint instead.
 */
abstract class BaseOnboardViewModel : ViewModel() {

    abstract val screenName: String

    /** How many items the step lets the member pick (the genres step of the onboarding picks three). */
    protected open val selectionLimit: Int = 3

    private val items = MediatorLiveData<PagedState<OnboardItem>>()
    private val selectedIds = LinkedHashSet<String>()
    private var host: OnboardHostViewModel? = null

    fun itemsState(): MediatorLiveData<PagedState<OnboardItem>> = items

    /** Joins the step to its host screen's model, which shows its messages. */
    fun attachHost(host: OnboardHostViewModel) {
        this.host = host
    }

    fun hostViewModel(): OnboardHostViewModel? = host

    /** A tap on a row: picks it, or drops it when it is picked; past the limit only the hint shows. */
    fun onItemClicked(id: String) {
        if (!selectedIds.remove(id)) {
            if (isSelectionLimitReached()) {
                showSelectionHint()
                return
            }
            selectedIds.add(id)
        }
        updateGenres()
    }

    fun selectedItemIds(): List<String> = selectedIds.toList()

    fun isSelectionLimitReached(): Boolean = selectedIds.size >= selectionLimit

    fun selectionState(id: String, limitReached: Boolean): SelectableItemState = when {
        id in selectedIds -> SelectableItemState.SELECTED
        limitReached -> SelectableItemState.UNAVAILABLE
        else -> SelectableItemState.AVAILABLE
    }

    /** Where the picks wait until the onboarding saves them (the onboarding's pending selection). */
    fun selectionRepository(): PendingSelectionStore = PendingSelectionStore(ContextHolder.get())

    /** The developer setting that makes the steps' loads fail, to show their error state. */
    fun isTestErrorMode(): Boolean = AppSettings.getBoolean(KEY_TEST_ERROR_MODE)

    /** Loads the step's items again; the picks start afresh. */
    open fun refreshGenres() {
        selectedIds.clear()
    }

    abstract fun updateGenres()

    abstract fun showSelectionHint()

    companion object {
        const val KEY_TEST_ERROR_MODE = "/Settings/Debug/OnboardingLoadErrors"
    }
}
