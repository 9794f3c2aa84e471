package stationlist

import androidx.lifecycle.ViewModel
import com.zentevio.content.ContentStation
import com.zentevio.player.PlayerController
import com.zentevio.reporting.EventReporter
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListStore
import contextmenu.ContentContextMenuActionHandler

/**
 * A screen's list of stations: what it loads, under which screen, and the player, reporter and
 * context menu that its rows act through.
 */
abstract class BaseStationsViewModel(
    protected val playbackReporter: EventReporter,
    protected val playerController: PlayerController,
    protected val contextMenu: ContentContextMenuActionHandler,
) : ViewModel() {

    abstract fun isLoading(): Boolean

    abstract fun getQuery(): String?

    abstract fun getStations(): ListStore<ContentStation>

    abstract fun getScreen(): EventName

    override fun onCleared() {
        getStations().clear()
    }
}
