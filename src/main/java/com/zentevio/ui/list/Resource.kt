package com.zentevio.ui.list

import datastate.DataState

/**
 * A list's load state (ListStore) with the type of its items: loading, failed, or the items loaded
 * so far.
 */
class Resource<T>(val state: DataState) {

    @Suppress("UNCHECKED_CAST")
    val items: List<T>? get() = state.data as List<T>?

    /** The same state with each loaded item mapped, given its position. */
    fun <R> mapIndexed(transform: (Int, T) -> R): Resource<R> =
        Resource(items?.let { DataState.success(it.mapIndexed(transform)) } ?: state)
}
