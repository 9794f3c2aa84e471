/*
 * A horizontal row with a ripple background that shows a title and a description taken from XML
 * attributes, plus a check mark that follows isChecked.
 */
package com.zentevio.settings.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import com.zentevio.R
import databinding.AudioQualityViewBinding
import com.zentevio.AppStyleables.AttrStyleable

class AudioQualityView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Starts unchecked, and the setter makes the check mark invisible rather than gone, so the
     * layout does not shift.
     */
    var isChecked = false
        set(value) {
            field = value
            binding.checked.isInvisible = !value
        }

    private val binding = AudioQualityViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL

        setBackgroundResource(R.drawable.ripple_background)

        val attributes = context.obtainStyledAttributes(attrs, AttrStyleable.AudioQualityView, 0, 0)

        // Indices 0 and 1 are the title and description in the styleable's order, and the array is
        // recycled after both are read.
        binding.title.text = attributes.getString(0)
        binding.description.text = attributes.getString(1)

        attributes.recycle()
    }
}
