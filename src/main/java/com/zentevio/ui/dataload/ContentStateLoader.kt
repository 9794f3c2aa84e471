package com.zentevio.ui.dataload

import datastate.DataState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Loads a screen's content from its source and tells its states: loading, then the content or the
 * error. Starts loading when it is made; refresh() loads again.
 */
class ContentStateLoader<T : Any>(private val source: Source<T>) {

    fun interface Source<T : Any> {
        fun load(): Single<T>
    }

    private val states = BehaviorSubject.createDefault(DataState.reset())
    private var loading: Disposable? = null

    init {
        refresh()
    }

    fun states(): Observable<DataState> = states

    /** The same states for a screen to observe. */
    val state: LiveData<DataState> = MutableLiveData<DataState>().also { live -> states.subscribe { live.postValue(it) } }

    fun refresh() {
        loading?.dispose()
        states.onNext(DataState.loading())
        loading = source.load().subscribe(
            { content -> states.onNext(DataState.success(content)) },
            { error -> states.onNext(DataState.error(error)) }
        )
    }

    /** Stops a load in progress; its result is no longer told. */
    fun clear() {
        loading?.dispose()
    }
}
