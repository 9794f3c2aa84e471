/*
 * Switches one content child among content, error and loading states, using a hidden ErrorView
 * added at construction and the loading effect inherited from LoadingEffectLayout. Each show
 * method first checks the child count, then sets the effect and the visibility of both views.
 */
package com.zentevio.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.zentevio.ui.error.ErrorView
import loading.LoadingEffectLayout

/**
 * Custom layout that only allows for one direct child. This child can be replaced
 * by an error or loading state.
 * */
class ContentStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadingEffectLayout(context, attrs, defStyleAttr) {

    private val stateView = ErrorView(context)

    init {
        stateView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        stateView.visibility = View.GONE
        // Added in init, so it is already a child before any inflated content is attached, and
        // getContentView counts it as one of exactly two children.
        addView(stateView)
    }

    private fun getContentView(): View {
        // Two means stateView plus one content view; no content gives 1 and two content views give
        // 3, and both throw.
        if (childCount != 2) {
            throw RuntimeException("Layout must have only one child")
        }

        return children
            .firstOrNull { it != stateView } ?: throw RuntimeException("Layout must have only one child")
    }

    fun showContent() {
        val contentView = getContentView()
        stopEffect()
        hideEffect()
        stateView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
    }

    fun showError(listener: OnClickListener?) {
        stateView.setRetryClickListener(listener)
        val contentView = getContentView()
        stopEffect()
        hideEffect()
        stateView.visibility = View.VISIBLE
        contentView.visibility = View.INVISIBLE
    }

    fun showLoading() {
        val contentView = getContentView()
        startEffect()
        showEffect(true)
        stateView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
    }

}
