package com.zentevio.ui.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private const val ROWS_BEFORE_END = 5

/** Asks for the next page (loadMore) when the list is scrolled to within a few rows of its end. */
fun RecyclerView.setupLoadMore(loadMore: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val itemCount = layoutManager.itemCount
            if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - ROWS_BEFORE_END) {
                loadMore()
            }
        }
    })
}
