/*
 * Shows up to four content items as one elevated card whose children are clipped to its background
 * shape. Callers pass a list to setItems, which binds the first item with an optional click
 * listener and the next three without one. configure applies settings to the view and returns it,
 * so calls can be chained.
 */
package com.zentevio.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import databinding.ContentMixBinding
import com.zentevio.content.ContentItem
import tile.ContentTile

class ContentMixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding: ContentMixBinding =
        ContentMixBinding.inflate(LayoutInflater.from(context), this)

    init {
        elevation =
            resources.getDimension(2131165462)
        background =
            ResourcesCompat.getDrawable(
                resources,
                2131232161,
                null
            )
        // Clips children to the outline of the background set just above.
        clipToOutline = true
    }

    fun setItems(items: List<ContentItem>?, listener: ContentTile.ContentClickListener? = null) {
        // A null or empty list returns early, so the items bound by an earlier call stay on
        // screen.
        if (!items.isNullOrEmpty()) {
            bindItems(items, listener)
        }
    }

    private fun bindItems(items: List<ContentItem>, listener: ContentTile.ContentClickListener?) {
        binding.backgroundView.setBackgroundDrawableId(2131232050)
        // getOrNull passes null to any slot past the list's end, so a two-item list binds null
        // into the third and fourth items, and only the main item receives the listener.
        binding.mainItem.bindWithListener(items.getOrNull(0), listener)
        binding.secondItem.bind(items.getOrNull(1))
        binding.thirdItem.bind(items.getOrNull(2))
        binding.fourthItem.bind(items.getOrNull(3))
    }

    fun configure(block: ContentMixView.() -> Unit): ContentMixView {
        return apply { block() }
    }
}
