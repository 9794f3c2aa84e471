package com.zentevio.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that look a child view up by id on first use and keep it: for custom views
 * (in their own children) and for activities (in their content view). A missing view throws.
 */
fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> =
    LazyView { thisRef: View, property -> thisRef.findViewById<V>(id) ?: missing(id, property) }

fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
    LazyView { thisRef: Activity, property -> thisRef.findViewById<V>(id) ?: missing(id, property) }

private fun missing(id: Int, property: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${property.name}' not found.")

private class LazyView<T, V>(private val find: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var view: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V =
        view ?: find(thisRef, property).also { view = it }
}
