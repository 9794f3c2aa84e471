/*
 * An Epoxy model for the recently played card. bind fills the text from the current state, either
 * a loading or error string or the item names, and installs a click listener; unbind removes it
 * again. The state is read once at bind, but the event name, source and onClick are read only when
 * a tap happens. Equality adds only the state to the base model's check, so a new source, event
 * name or listener alone does not count as a change.
 */
package com.zentevio.home

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R
import com.zentevio.content.ContentItem
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import datastate.DataState

/**
 * The recently played card: the names of the recently played albums, playlists and stations, or
 * that they load or failed to. A tap is reported under the event and source names, then runs onClick.
 */
class RecentlyPlayedModel : EpoxyModel<View>() {

    private var state: DataState = DataState.reset()
    private var sourceName: String? = null
    private var eventName: String? = null
    private var onClick: () -> Unit = {}

    fun setState(state: DataState) {
        this.state = state
    }

    fun setSourceName(sourceName: String) {
        this.sourceName = sourceName
    }

    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    fun onClick(listener: () -> Unit) {
        onClick = listener
    }

    override fun getDefaultLayout(): Int = R.layout.recently_played_card

    override fun bind(view: View) {
        val items = view.findViewById<TextView>(R.id.recently_played_items)!!
        // Loading is checked before error, so a state that is both shows the loading text. Data
        // that isn't a list gives an empty card, and entries that aren't ContentItems are dropped.
        // Names join one per line: items "A" and "B" give "A\nB".
        when {
            state.isLoading() -> items.setText(R.string.recently_played_loading)
            state.isError() -> items.setText(R.string.recently_played_error)
            else -> items.text = (state.data as? List<*>).orEmpty()
                .filterIsInstance<ContentItem>()
                .joinToString("\n") { it.name.orEmpty() }
        }
        view.setOnClickListener {
            // Without an event name nothing is reported, but onClick still runs. The source
            // attribute is added only when one was set.
            eventName?.let { name ->
                AmplitudeTracker.track(AmplitudeEvent(name).apply { sourceName?.let { addAttribute("source", it) } })
            }
            onClick()
        }
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
    }

    /**
     * sourceName, eventName and onClick take no part in equality or the hash.
     */
    override fun equals(other: Any?): Boolean = other is RecentlyPlayedModel && super.equals(other) && state == other.state

    override fun hashCode(): Int = 31 * super.hashCode() + state.hashCode()
}
