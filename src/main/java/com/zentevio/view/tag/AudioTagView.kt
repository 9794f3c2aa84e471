/*
 * Shows an inflated tag whose text and click listener callers set through two methods that pass
 * straight to the inner text view.
 */
package com.zentevio.view.tag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.ViewAudioTagBinding

class AudioTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewAudioTagBinding = ViewAudioTagBinding.inflate(LayoutInflater.from(context), this)

    fun setTagClickListener(listener: OnClickListener?) {
        // The listener is attached to the text view, not to this frame.
        binding.textTag.setOnClickListener(listener)
    }

    fun setTagText(tagText: CharSequence) {
        binding.textTag.text = tagText
    }
}
