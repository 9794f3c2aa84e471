package pl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import ze.PagedResponse

/** Where a paged list's pages come from. */
interface PageSource<T> {
    fun loadPage(page: Int, pageSize: Int): Single<PagedResponse<T>>
}

/** A paged list's state: loading, loaded with its items (and the source's total), or failed. */
class PagedState<T> internal constructor(
    private val loading: Boolean,
    private val items: List<T>?,
    private val total: Int,
    val error: Throwable?,
) {
    fun isLoading() = loading

    fun isError() = error != null

    /** The items loaded so far, or null before the first page. */
    fun items(): List<T>? = items

    fun total() = total

    /** The same state with each item mapped. */
    fun <R> map(transform: (T) -> R): PagedState<R> = PagedState(loading, items?.map(transform), total, error)
}

/**
 * Loads a source's pages, the first when the state is first observed (or on reload), and publishes
 * its state on the main thread.
 */
class PagedLoader<T>(private val source: PageSource<T>, private val pageSize: Int = PAGE_SIZE) {

    private var state = PagedState<T>(false, null, 0, null)
    private var request: Disposable? = null
    private val live = object : MutableLiveData<PagedState<T>>(state) {
        override fun onActive() {
            if (request == null && state.items() == null && !state.isError()) {
                reload()
            }
        }
    }

    fun stateLiveData(): LiveData<PagedState<T>> = live

    fun currentState(): PagedState<T> = state

    /** Loads the first page again, dropping what was loaded. */
    fun reload() {
        request?.dispose()
        publish(PagedState(true, null, 0, null))
        request = source.loadPage(0, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { page -> publish(PagedState(false, page.items(), page.count(), null)) },
                { error -> publish(PagedState(false, null, 0, error)) },
            )
    }

    fun dispose() {
        request?.dispose()
    }

    private fun publish(newState: PagedState<T>) {
        state = newState
        live.value = newState
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
