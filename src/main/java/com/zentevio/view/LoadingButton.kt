/*
 * Wraps an inflated button and progress bar in a FrameLayout, swapping them with setLoading and
 * forwarding text and clicks to the button.
 */
package com.zentevio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import databinding.ViewLoadingButtonBinding
import com.zentevio.AppStyleables.AttrStyleable

class LoadingButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewLoadingButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(2131231275)

        // Without attrs, as when built in code, the text is left as inflated.
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                AttrStyleable.LoadingButton,
                0,
                0
            ).run {
                val text = getText(0)
                if (text != null) setText(text)

                recycle()
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // While loading, the button stays INVISIBLE and so keeps its space; the progress bar is
        // GONE when idle.
        binding.btnCreate.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The listener goes to the inner button and not to this frame, so only taps on the button fire
     * it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.btnCreate.setOnClickListener(listener)
    }

    fun setText(text: CharSequence) {
        binding.btnCreate.text = text
    }
}
