/*
 * Keeps queue entries by id in insertion order and tells listeners of each change after making it.
 * Each change edits the map under the queue's monitor, then calls listeners from a snapshot
 * outside that lock, on the caller's thread.
 */
package com.zentevio.downloads

/**
 * The downloads being worked on, in order, with their states; listeners hear of every change
 * (the screens, the recents, recovery).
 */
class DownloadQueue {

    interface Listener {
        fun onItemsAdded(items: List<DownloadItem>) = Unit
        fun onItemsChanged(items: List<DownloadItem>) = Unit
        fun onItemsRemoved(items: List<DownloadItem>) = Unit
        fun onItemsCleared(clearedItems: List<DownloadItem>) = Unit
    }

    /**
     * Re-adding an existing id replaces the entry but keeps its first position.
     */
    private val items = LinkedHashMap<String, DownloadItem>()
    private val listeners = mutableListOf<Listener>()

    @Synchronized
    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun getItems(): List<DownloadItem> = items.values.toList()

    @Synchronized
    fun getItem(id: String): DownloadItem? = items[id]

    fun add(added: List<DownloadItem>) {
        synchronized(this) { added.forEach { items[it.id] = it } }
        notify { it.onItemsAdded(added) }
    }

    fun updateItem(item: DownloadItem) {
        synchronized(this) { items[item.id] = item }
        notify { it.onItemsChanged(listOf(item)) }
    }

    fun remove(removed: List<DownloadItem>) {
        // Ids not present are skipped, yet listeners hear of the whole list.
        synchronized(this) { removed.forEach { items.remove(it.id) } }
        notify { it.onItemsRemoved(removed) }
    }

    /** A playlist or album entry gives way to the entries of its tracks. */
    fun setDownloadingTracks(item: DownloadItem, items: List<DownloadItem>) {
        synchronized(this) {
            this.items.remove(item.id)
            items.forEach { this.items[it.id] = it }
        }
        // Removal is told before addition: an album split into three tracks gives onItemsRemoved
        // with the album, then onItemsAdded with the three.
        notify { it.onItemsRemoved(listOf(item)) }
        notify { it.onItemsAdded(items) }
    }

    fun clear() {
        // getItems takes the same reentrant monitor, so the snapshot and the clear happen
        // together.
        val cleared = synchronized(this) { getItems().also { items.clear() } }
        notify { it.onItemsCleared(cleared) }
    }

    private fun notify(call: (Listener) -> Unit) {
        synchronized(this) { listeners.toList() }.forEach(call)
    }
}
