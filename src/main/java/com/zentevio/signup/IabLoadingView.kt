/*
 * A loading panel with one message, which comes from an XML attribute or a default string and can
 * be replaced later through setMessage.
 */
package com.zentevio.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentevio.R
import databinding.IabLoadingViewBinding

class IabLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = IabLoadingViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        bindAttributes(attrs, defStyleAttr)
    }

    private fun bindAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.IabLoadingView, defStyleAttr, 0
        )

        // Index 0 is the first entry of the IabLoadingView styleable; when it is unset, the
        // default loading text is shown.
        binding.message.text = typedArray.getString(0) ?: context.getString(R.string.loading)

        // Recycling hands the typed array back for reuse, so it must not be read after this.
        typedArray.recycle()
    }

    fun setMessage(@StringRes textId: Int) {
        binding.message.setText(textId)
    }
}
