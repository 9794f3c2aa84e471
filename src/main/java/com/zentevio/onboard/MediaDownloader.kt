package com.zentevio.onboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.PendingSelectionStore
import appcontext.ContextHolder
import com.zentevio.content.Artist
import com.zentevio.ui.dataload.DataLoadState
import re.SingleLiveEvent

/**
 * The artists step's base: the rows it shows (mediatorLiveData), the artists picked (selectionLiveData),
 * the step's toolbar and its navigation.
 */
abstract class MediaDownloader : ViewModel() {

    private val content = MediatorLiveData<DataLoadState>()
    private val selection = MutableLiveData<List<OnboardItem>>()
    private val selectionChanges = SingleLiveEvent<Int>()
    private val navigation = SingleLiveEvent<OnboardingNavigation>()
    private val toolbar = ToolbarState()

    fun mediatorLiveData(): MediatorLiveData<DataLoadState> = content

    fun selectionLiveData(): MutableLiveData<List<OnboardItem>> = selection

    /** The first row whose pick changed, for the screen to rebind from. */
    fun selectionChanges(): LiveData<Int> = selectionChanges

    fun navigationEvents(): LiveData<OnboardingNavigation> = navigation

    fun currentToolbar(): ToolbarState? = toolbar

    private fun selected(): List<OnboardItem> = selection.value ?: emptyList()

    fun isSelected(id: String): Boolean = selected().any { it.artistId == id }

    fun selectedIds(): List<String> = selected().map { it.artistId }

    fun isSelectionActive(): Boolean = selected().isNotEmpty()

    fun selectionState(id: String, isSelectionActive: Boolean): SelectableItemState =
        if (isSelectionActive && isSelected(id)) SelectableItemState.SELECTED else SelectableItemState.AVAILABLE

    /** The picked artists, in the order they were picked. */
    fun currentSelection(): List<Artist> = selected().map { Artist(it.artistId, it.nameState) }

    fun selectionStore(): PendingSelectionStore = PendingSelectionStore(ContextHolder.get())

    fun addItem(item: OnboardItem, selected: Boolean) {
        if (selected && !isSelected(item.artistId)) {
            selection.value = selected() + item
            setItemSelected(item, true)
        }
        refreshContent()
    }

    fun deselect(id: String) {
        val item = selected().firstOrNull { it.artistId == id } ?: return
        selection.value = selected() - item
        setItemSelected(item, false)
        refreshContent()
    }

    /** A tap on a row: picks the artist, or drops it when it is picked. */
    fun onItemClicked(item: OnboardItem) {
        if (isSelected(item.artistId)) deselect(item.artistId) else addItem(item, true)
    }

    fun notifySelectionChanged(position: Int) {
        selectionChanges.value = position
    }

    fun navigateNext() {
        navigation.value = OnboardingNavigation.Next(selectedIds(), getScreenName())
    }

    /** Drops the picks. */
    open fun reset() {
        selection.value = emptyList()
    }

    abstract fun setItemSelected(item: OnboardItem, selected: Boolean)

    abstract fun hasSelection(): Boolean

    abstract fun resetTheme()

    abstract fun refreshContent()

    abstract fun getScreenName(): String

    abstract fun onDoneClicked()

    /** The step's toolbar: its title's text appearance (a style resource). */
    class ToolbarState {
        private val title = MutableLiveData<Int>()

        fun titleState(): MutableLiveData<Int> = title
    }
}
