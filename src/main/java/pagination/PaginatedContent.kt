package pagination

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import datastate.DataState

/**
 * Shows a list's load on an Epoxy list: a progress row while it loads, a retry row when it failed,
 * else the screen's rows for the loaded items, or its empty state when there are none.
 */
fun <T> EpoxyRecyclerView.withPaginatedContentState(state: DataState, build: PaginatedContentBuilder<T>.() -> Unit) {
    val builder = PaginatedContentBuilder<T>().apply(build)
    withModels { builder.render(this, state) }
}

/** What a screen shows for each state of its list's load. */
class PaginatedContentBuilder<T> {

    private var content: (EpoxyController.(List<T>) -> Unit)? = null
    private var empty: (EpoxyController.() -> Unit)? = null
    private var retry: ((View) -> Unit)? = null
    private var header: (EpoxyController.() -> Unit)? = null
    private var firstLoadError: (EpoxyController.() -> Unit)? = null

    /** Rows shown above the loaded items. */
    fun headerItems(block: EpoxyController.() -> Unit) {
        header = block
    }

    /** The screen's own rows for a failed load, in place of the retry row. */
    fun firstLoadErrorItem(block: EpoxyController.() -> Unit) {
        firstLoadError = block
    }

    fun contentItems(block: EpoxyController.(List<T>) -> Unit) {
        content = block
    }

    fun emptyStateItem(block: EpoxyController.() -> Unit) {
        empty = block
    }

    fun onRetry(listener: (View) -> Unit) {
        retry = listener
    }

    fun onRetryClick(listener: (View) -> Unit) = onRetry(listener)

    /** The rows of the whole list, when the screen knows them (null: unknown). */
    var expectedCount: Int? = null
        private set

    fun itemCount(count: Int?) {
        expectedCount = count
    }

    @Suppress("UNCHECKED_CAST")
    fun render(controller: EpoxyController, state: DataState) {
        when {
            state.isLoading() -> LoadingModel().id("loading").addTo(controller)
            state.isError() -> firstLoadError?.invoke(controller) ?: RetryModel(retry).id("retry").addTo(controller)
            state.isSuccess() -> {
                val items = (state.data as? List<T>).orEmpty()
                if (items.isEmpty()) {
                    empty?.invoke(controller)
                } else {
                    header?.invoke(controller)
                    content?.invoke(controller, items)
                }
            }
        }
    }
}

private class LoadingModel : EpoxyModel<ProgressBar>() {
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = ProgressBar(parent.context)
}

private class RetryModel(private val listener: ((View) -> Unit)?) : EpoxyModel<Button>() {
    override fun getDefaultLayout() = 0

    override fun buildView(parent: ViewGroup): View = Button(parent.context).apply { setText(R.string.retry) }

    override fun bind(view: Button) {
        view.setOnClickListener(listener?.let { View.OnClickListener(it) })
    }
}

/** The same for a list's state with the items' type (ListStore.data). */
fun <T> EpoxyRecyclerView.withPaginatedContentState(state: com.zentevio.ui.list.Resource<T>, build: PaginatedContentBuilder<T>.() -> Unit) =
    withPaginatedContentState(state.state, build)
