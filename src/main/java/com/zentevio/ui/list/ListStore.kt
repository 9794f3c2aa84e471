package com.zentevio.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import common.LoadCallback
import common.PageResult
import datastate.DataState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A list that loads page by page from its source: its state is loading until the first page comes
 * in, then the items loaded so far (or the error of the last load). refresh() starts again from the
 * first page; loadMore() asks for the next one (and retries after an error).
 */
class ListStore<T : Any>(
    private val pageSize: Int,
    private val source: (offset: Int, count: Int) -> Single<List<T>>
) {

    private val items = ArrayList<T>()
    private val mutableState = MutableLiveData(DataState.reset())
    private var loading: Disposable? = null
    private var hasMore = true

    val state: LiveData<DataState> get() = mutableState

    init {
        refresh()
    }

    fun refresh() {
        loading?.dispose()
        items.clear()
        hasMore = true
        load()
    }

    fun loadMore() {
        if (loading?.isDisposed == false || !hasMore) {
            return
        }
        load()
    }

    private fun load() {
        if (items.isEmpty()) {
            mutableState.postValue(DataState.loading())
        }
        loading = source(items.size, pageSize).subscribe(
            { page ->
                items.addAll(page)
                hasMore = page.size >= pageSize
                mutableState.postValue(DataState.success(ArrayList(items)))
            },
            { error -> mutableState.postValue(DataState.error(error)) }
        )
    }

    /** The screens' other names: the load's state, and a retry after an error (the next page). */
    fun dataLoadState(): LiveData<DataState> = state

    fun retry() = loadMore()

    /** The state with the items' type (the album lists' name for it). */
    val data: LiveData<Resource<T>> get() = state.map { Resource<T>(it) }

    /** Stops a load in progress; its page is no longer taken. */
    fun clear() {
        loading?.dispose()
    }
}

/** A page that a ContentManager call brings to its LoadCallback, as a Single of the page's items. */
fun <T : Any> pageOf(load: (LoadCallback<PageResult<T>>) -> Unit): Single<List<T>> = Single.create { emitter ->
    load(object : LoadCallback<PageResult<T>>() {
        override fun onSuccess(result: PageResult<T>) {
            emitter.onSuccess(result.items)
        }

        override fun onError(error: Exception) {
            emitter.tryOnError(error)
        }
    })
}
