/*
 * Shows a titled section with an optional subtitle and header action above an EpoxyRecyclerView
 * wrapped in a ContentStateLayout. Callers pick a state through showContent, showError or
 * showLoading, which switch the ContentStateLayout and, for content and loading, rebuild the
 * recycler's models from the given builder. showPlaceholder only rebuilds the models and leaves
 * the state as it is. Spacing around the title follows whether a subtitle is set.
 */
package com.zentevio.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.extensions.bindView
import com.zentevio.AppStyleables.AttrStyleable

class ContentsPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val sectionHeaderView: View by bindView(R.id.autoAudioSectionHeader)
    private val titleTextView: TextView by bindView(R.id.textSection)
    private val subtitleTextView: TextView by bindView(R.id.textSectionSubtitle)
    private val contentStateLayout: ContentStateLayout by bindView(R.id.contentStateLayout)
    val recyclerView: EpoxyRecyclerView by bindView(R.id.androidAutoAudioRecycler)

    init {
        // Inflation runs before any bound property is read, so the ids they use exist among this
        // view's children.
        inflate(context, 2131558834, this)
        recyclerView.itemAnimator = InstantItemAnimator()
        // Styled attributes are read once at construction; a missing spacing attribute falls back
        // to a resource dimension and a missing title leaves the title untouched.
        AttrStyleable.ContentsPreviewView.let { styleableAttrs ->
            context.obtainStyledAttributes(attrs, styleableAttrs, 0, 0).let {
                // Attribute index 1 holds the item spacing, index 0 the title
                val itemSpacing = it.getDimensionPixelOffset(
                    1,
                    it.resources.getDimensionPixelOffset(2131165301)
                )
                recyclerView.setItemSpacingPx(itemSpacing)
                it.getString(0)?.let { title ->
                    setTitle(title)
                }
                // The TypedArray is recycled only after both values are read, since it can't be
                // used afterwards.
                it.recycle()
            }
        }
    }

    fun setTitle(resId: Int) = titleTextView.setText(resId)

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    private fun toPixelOffset(@DimenRes id: Int): Int = resources.getDimensionPixelOffset(id)

    fun hideSectionHeaderAction() {
        titleTextView.setCompoundDrawables(null, null, null, null)
        // Only the drawable and clickability are reset here; a listener set by
        // setSectionHeaderAction stays attached.
        sectionHeaderView.isClickable = false
    }

    fun setSectionHeaderAction(onClick: OnClickListener) {
        with(titleTextView) {
            setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@ContentsPreviewView.context, 2131231608),
                null
            )
        }

        // View.setOnClickListener also makes the header clickable again after
        // hideSectionHeaderAction.
        sectionHeaderView.setOnClickListener(onClick)
    }

    fun showContent(contentModels: EpoxyController.() -> Unit) {
        contentStateLayout.showContent()
        recyclerView.withModels(contentModels)
    }

    fun showError(listener: OnClickListener?) {
        contentStateLayout.showError(listener)
    }

    fun showLoading(loadingModels: EpoxyController.() -> Unit) {
        contentStateLayout.showLoading()
        recyclerView.withModels(loadingModels)
    }

    fun showPlaceholder(placeholderModels: EpoxyController.() -> Unit) {
        recyclerView.withModels(placeholderModels)
    }

    fun clearSectionHeaderAction() {
        // Leaves the end drawable and clickability as they are.
        sectionHeaderView.setOnClickListener(null)
    }

    fun setSubtitle(subtitle: String?) {
        subtitleTextView.text = subtitle
        // A null subtitle hides the view with GONE, so it takes no space.
        subtitleTextView.visibility = subtitle?.let {
            View.VISIBLE
        } ?: View.GONE

        // With no subtitle, top and bottom padding share one dimension and the top margin uses the
        // other; a subtitle swaps the two between top padding and top margin and sets bottom
        // padding to 0.
        titleTextView.setPadding(
            titleTextView.paddingLeft,
            if (subtitle == null) {
                toPixelOffset(2131166210)
            } else {
                toPixelOffset(2131166211)
            },
            titleTextView.paddingRight,
            if (subtitle == null) {
                toPixelOffset(2131166210)
            } else {
                0
            }
        )
        (titleTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = if (subtitle == null) {
                toPixelOffset(2131166211)
            } else {
                toPixelOffset(2131166210)
            }
        }.let { lp ->
            titleTextView.layoutParams = lp
        }
    }

    /**
     * Each override reports the holder finished at once and returns false, so nothing is queued
     * for runPendingAnimations and items take their new state without animation.
     */
    private class InstantItemAnimator : DefaultItemAnimator() {
        override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
            dispatchAddFinished(holder)
            return false
        }

        override fun animateMove(
            holder: RecyclerView.ViewHolder?,
            fromX: Int,
            fromY: Int,
            toX: Int,
            toY: Int
        ): Boolean {
            dispatchAddFinished(holder)
            return false
        }

        override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
            dispatchAddFinished(holder)
            return false
        }
    }

    companion object
}
