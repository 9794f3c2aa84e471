/*
 * Base for full-screen player pages in a RecyclerView: subclasses must implement bind, while
 * attach, detach and onSaveInstanceState default to doing nothing or returning null.
 */
package com.zentevio.player.ui.adapter

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zentevio.player.ui.FspViewModel
import com.zentevio.player.ui.model.PlayerTrackDisplayItem

abstract class FspViewHolder(view: View, protected val viewModel: FspViewModel) :
    RecyclerView.ViewHolder(view) {

    /**
     * Open so subclasses can report a different value; false unless overridden.
     */
    open val disableSwipeScroll = false

    abstract fun bind(item: PlayerTrackDisplayItem?, position: Int)

    open fun attach(restoredInstanceState: Parcelable? = null) {}

    open fun detach() {}

    open fun onSaveInstanceState(): Parcelable? {
        return null
    }
}
