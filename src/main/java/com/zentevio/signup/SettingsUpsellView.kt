/*
 * Upsell panel that inflates its layout into itself, sets its own background and lets the host
 * attach a click handler to the inner action view.
 */
package com.zentevio.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentevio.R
import databinding.SettingsUpsellBinding

class SettingsUpsellView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = SettingsUpsellBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.background_signup_upsell)
    }

    /**
     * Only the action child gets the listener; taps elsewhere on the panel do not reach it.
     */
    fun setActionClickListener(onClickListener: View.OnClickListener) {
        binding.action.setOnClickListener(onClickListener)
    }
}
