/*
 * Shows a price card that lists either a base plan's price or its yearly counterpart's, depending
 * on a pay-yearly switch, plus an optional savings row. bindPlans stores both plans and rebuilds
 * the texts. setYearly syncs the switch from outside, and setOnPayYearlyChanged reports its
 * changes to the caller. The switch's checked state decides which stored plan supplies the price.
 */
package com.zentevio.signup

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zentevio.R
import com.zentevio.databinding.ViewYourPlanBinding

class YourPlanView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(
    context,
    attributeSet
) {
    private val binding: ViewYourPlanBinding = ViewYourPlanBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Both plans stay null until bindPlans runs, and a missing plan yields an empty price rather
     * than an error.
     */
    private var basePlan: ProductPlan? = null
    private var yearlyPlan: ProductPlan? = null

    init {
        setBackgroundResource(R.drawable.shape_bg_your_plan_card)
    }

    private fun getFormattedPrice(): String? {
        return if (isYearlyChecked()) {
            yearlyPlan?.getFormattedPrice()
        } else {
            basePlan?.getFormattedPrice()
        }
    }

    private fun isYearlyChecked() = binding.switchPayYearly.isChecked

    private fun getSavingsText(basePlan: ProductPlan?, yearlyPlan: ProductPlan?): String? {
        if (yearlyPlan == null || basePlan == null) return null
        return basePlan.getSavings(yearlyPlan)
    }

    private fun updatePriceText() {
        // With no plan, the empty string is still formatted into the price string and the coloured
        // prefix still shows.
        val price = getFormattedPrice() ?: ""
        val chop = context.getString(R.string.checkout_text_chop)
        val scaled = context.getString(
            if (isYearlyChecked()) {
                R.string.checkout_text_price_yearly
            } else {
                R.string.checkout_text_price_monthly
            },
            price
        )
        val spannableText = SpannableStringBuilder().apply {
            val color = ForegroundColorSpan(context.getColor(R.color.colorPrimary))
            // The start is taken before the append, so the span covers only the prefix text, here
            // from 0 to its length.
            val start = length
            append(chop)
            setSpan(color, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }.append(scaled)
        binding.tvPrice.text = spannableText
    }

    private fun updatePayYearlyText() {
        val savingsText = getSavingsText(basePlan, yearlyPlan)
        // The row is hidden when either plan is missing or when getSavings returns null.
        if (savingsText == null) {
            binding.layoutPayYearly.isVisible = false
            return
        }
        binding.layoutPayYearly.isVisible = true
        val text = SpannableStringBuilder().apply {
            append(context.getString(R.string.checkout_text_pay_yearly))
            val color = ForegroundColorSpan(context.getColor(R.color.colorPrimary))
            val start = length
            // Only the save text is coloured, and the pay-yearly label before it keeps the default
            // colour.
            append(context.getString(R.string.checkout_text_save, savingsText))
            setSpan(color, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        with(binding) {
            tvPayYearly.text = text
        }
    }

    fun bindPlans(basePlan: ProductPlan?, yearlyPlan: ProductPlan?, showFamily: Boolean) {
        this.basePlan = basePlan
        this.yearlyPlan = yearlyPlan

        updatePriceText()
        updatePayYearlyText()
        binding.tvBulletFamily.isVisible = showFamily
    }

    fun setOnPayYearlyChanged(onChanged: (yearly: Boolean) -> Unit) = with(binding) {
        // CompoundButton calls this listener for programmatic changes as well as user taps.
        switchPayYearly.setOnCheckedChangeListener { _, isYearly -> onChanged(isYearly) }
    }

    fun setYearly(yearly: Boolean) = with(binding) {
        // This guard ends the round trip through the view model: when the value comes back
        // unchanged, no listener fires again.
        if (switchPayYearly.isChecked != yearly) {
            switchPayYearly.isChecked = yearly
        }
        // A user toggle changes the price only through this path, after the value has passed back
        // through the caller.
        updatePriceText()
    }
}
