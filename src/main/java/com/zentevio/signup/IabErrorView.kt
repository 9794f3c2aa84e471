/*
 * A reusable error panel with a title, subtitle, primary button and action link. Its texts come
 * from XML attributes at construction, and the setters can replace them at runtime while also
 * attaching click listeners.
 */
package com.zentevio.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zentevio.R
import databinding.IabErrorViewBinding

class IabErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block so the child views exist when bindAttributes fills them.
     */
    private val binding = IabErrorViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        bindAttributes(attrs, defStyleAttr)
    }


    private fun bindAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.IabErrorView, defStyleAttr, 0
        )

        // Attributes are read by position in the IabErrorView styleable, so these indices must
        // match its declared order.
        binding.title.text = typedArray.getString(3)
        binding.subtitle.text = typedArray.getString(2)
        val primaryButtonText =
            typedArray.getString(0) ?: context.getString(R.string.no_sub_try_other_store)
        binding.primaryButton.text = primaryButtonText
        binding.actionLink.text = typedArray.getString(1)

        typedArray.recycle()
    }

    fun setPrimaryButton(@StringRes textId: Int, listener: View.OnClickListener) {
        binding.primaryButton.setText(textId)
        binding.primaryButton.setOnClickListener(listener)
    }

    fun setActionLink(@StringRes textId: Int, listener: View.OnClickListener) {
        binding.actionLink.setText(textId)
        binding.actionLink.setOnClickListener(listener)
        // Only this setter changes visibility; the primary button keeps whatever visibility the
        // layout gives it.
        binding.actionLink.isVisible = true
    }

    fun setSubtitle(@StringRes textId: Int) {
        binding.subtitle.setText(textId)
    }

    fun setTitle(@StringRes textId: Int) {
        binding.title.setText(textId)
    }
}
