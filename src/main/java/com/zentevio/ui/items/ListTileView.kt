/*
 * Displays a title and an optional subtitle inside a ConstraintLayout whose context is wrapped in
 * the ListTileView style. The initial texts come from XML attributes during init, after the
 * binding is inflated, and code can replace them later through the public setters.
 */
package com.zentevio.ui.items

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zentevio.R
import databinding.ListTileBinding

class ListTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ContextThemeWrapper(context, R.style.ListTileView), attrs, defStyleAttr) {

    private val binding = ListTileBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.ListTileView).apply {
            applyTitle(this)
            applySubtitle(this)
            // The typed array is recycled only after both texts have been read from it.
            recycle()
        }
    }

    private fun applySubtitle(array: TypedArray) {
        // Reads index 0 of the styleable array; a missing attribute becomes an empty string, which
        // hides the subtitle.
        val subtitle = array.getText(0) ?: ""
        setSubtitle(subtitle)
    }

    private fun applyTitle(array: TypedArray) {
        val title = array.getText(1) ?: ""
        setTitle(title)
    }


    fun setSubtitle(subtitle: CharSequence) {
        binding.subtitleTextView.isVisible = subtitle.isNotEmpty()
        binding.subtitleTextView.text = subtitle
    }

    fun setTitle(title: CharSequence) {
        binding.titleTextView.text = title
    }
}
