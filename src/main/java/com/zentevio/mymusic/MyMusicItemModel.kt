/*
 * An Epoxy row model: bind fills the layout's title and icon from resource ids and sends taps to
 * onClick, unbind drops the listener, and equality over the two ids decides when Epoxy rebinds the
 * row.
 */
package com.zentevio.mymusic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R

/** A row of the my music lists: an icon and a title; a tap runs onClick. */
class MyMusicItemModel(
    private val titleRes: Int,
    private val iconRes: Int,
    private val onClick: () -> Unit
) : EpoxyModel<View>() {

    override fun getDefaultLayout(): Int = R.layout.my_music_item

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.my_music_item_title)!!.setText(titleRes)
        view.findViewById<ImageView>(R.id.my_music_item_icon)!!.setImageResource(iconRes)
        view.setOnClickListener { onClick() }
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
    }

    /**
     * onClick is left out, so two rows with the same title and icon count as equal even when their
     * clicks differ.
     */
    override fun equals(other: Any?): Boolean =
        other is MyMusicItemModel && super.equals(other) && titleRes == other.titleRes && iconRes == other.iconRes

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + titleRes) + iconRes
}
