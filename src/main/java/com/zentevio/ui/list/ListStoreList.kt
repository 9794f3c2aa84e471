package com.zentevio.ui.list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import pagination.withPaginatedContentState

/**
 * Shows the store's pages on the fragment's Epoxy list (layout shared_epoxy_recycler_view): the rows
 * for the loaded items, a retry row after an error, pull to refresh; the list drops its rows with the view.
 */
fun <T : Any> Fragment.showListStore(view: View, store: ListStore<T>, rows: EpoxyController.(List<T>) -> Unit) {
    val list: EpoxyRecyclerView = view.findViewById(R.id.epoxyRecyclerView)
    list.attachSwipeToRefresh { store.refresh() }
    store.state.observe(viewLifecycleOwner) { state ->
        list.withPaginatedContentState<T>(state) {
            contentItems(rows)
            onRetry { store.retry() }
        }
    }
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = list.clear()
    })
}

/** Runs action each time the list is scrolled to its last row (a paged list's next page). */
fun androidx.recyclerview.widget.RecyclerView.onEndReached(action: () -> Unit) =
    addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            val layout = recyclerView.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager ?: return
            if (layout.itemCount > 0 && layout.findLastVisibleItemPosition() >= layout.itemCount - 1) {
                action()
            }
        }
    })
