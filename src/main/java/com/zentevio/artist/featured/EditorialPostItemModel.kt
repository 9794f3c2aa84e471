package com.zentevio.artist.featured

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.zentevio.R
import com.zentevio.activity.EditorialPostDetailActivity
import com.zentevio.content.EditorialPost
import com.zentevio.util.UiUtils

/**
 * A post's row in a list of posts (ArtistPostsActivity): its title; a tap opens the post's screen, with the list's
 * source and the row's position (PositionFactory) as where it was opened from.
 */
class EditorialPostItemModel : EpoxyModel<TextView>() {

    private var post: EditorialPost? = null
    private var source: String? = null
    private var position: String? = null

    fun post(post: EditorialPost): EditorialPostItemModel = apply { this.post = post }

    fun source(source: String?): EditorialPostItemModel = apply { this.source = source }

    fun position(position: String): EditorialPostItemModel = apply { this.position = position }

    /** The row's id, for chained setters. */
    override fun id(key: CharSequence?): EditorialPostItemModel {
        super.id(key)
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.home_post_item

    override fun bind(view: TextView) {
        val shown = post ?: return
        view.text = shown.title
        view.setOnClickListener {
            view.context.startActivity(UiUtils.addScreenViewSource(
                EditorialPostDetailActivity.createIntent(view.context, shown, position), source))
        }
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
    }
}
