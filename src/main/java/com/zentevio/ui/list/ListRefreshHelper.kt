package com.zentevio.ui.list

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh on a list: the list's parent SwipeRefreshLayout runs onRefresh when the list is
 * pulled down at its top, and stops its spinner (the list shows its own loading state).
 */
object ListRefreshHelper {

    @JvmStatic
    fun setupRefresh(list: View, onRefresh: () -> Unit) {
        val swipe = list.parent as? SwipeRefreshLayout ?: return
        swipe.setOnRefreshListener {
            onRefresh()
            swipe.isRefreshing = false
        }
    }
}

fun View.attachSwipeToRefresh(onRefresh: () -> Unit) = ListRefreshHelper.setupRefresh(this, onRefresh)
