/*
 * Renders a subscription-offer card as a vertical linear layout holding inflated header, title,
 * price, subtitle, divider and purchase-button views, plus a variable set of bullet rows. Callers
 * drive it entirely through bind, which sets texts and colors and then replaces any earlier bullet
 * rows with new ones inserted right after the divider. Because of that replacement, the same view
 * can be rebound repeatedly. The purchase button appears only when a click listener is supplied.
 */
package com.zentevio.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.prirara.torraria.R

import databinding.ViewSubOfferBinding

class SubOfferView
constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Inflates the layout's views directly into this LinearLayout, so they become its own children
    // and indexOfChild can find the divider among them.
    private val binding = ViewSubOfferBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_sub_offer)
        orientation = VERTICAL
    }

    private fun addBullets(bulletTexts: List<String>, bulletColor: Int) {
        // Bullets go right after the divider; with the divider at child 3, three bullets land at
        // indexes 4, 5 and 6 in list order.
        val bulletIndex = indexOfChild(binding.dividerView) + 1
        bulletTexts.forEachIndexed { index, text ->
            SubOfferBulletView(context, textAttr = text, colorRes = bulletColor).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                this@SubOfferView.addView(this, (bulletIndex) + index)
            }
        }
    }

    private fun removeBullets() {
        var i = 0
        while (i < childCount) {
            val child = getChildAt(i)
            if (child is SubOfferBulletView) {
                // The next child shifts into this index, so it is checked again
                removeView(child)
                continue
            }
            i++
        }
    }

    fun bind(
        defaultPriceColor: Int = R.color.sub_offer,
        title: String? = null,
        price: String? = null,
        subtitleRes: Int = R.string.pay_annually_and_save,
        numberVisible: Boolean = false,
        bulletTexts: List<String>,
        buttonText: String = "",
        buttonBackgroundRes: Int = R.color.white_10,
        buttonTextColor: Int = R.color.white_60,
        bulletRes: Int? = null,
        buttonClickListener: OnClickListener? = null,
    ) {

        binding.headerLayout.isVisible = numberVisible
        binding.titleTextView.text = title
        binding.titleTextView.isVisible = title != null
        binding.priceTextView.text = price
        binding.priceTextView.setTextColor(ContextCompat.getColor(context, defaultPriceColor))
        binding.priceTextView.isVisible = title != null
        binding.subtitleTextView.setText(subtitleRes)
        binding.subtitleTextView.isVisible = title != null
        binding.dividerView.isVisible = title != null

        // Removing first keeps repeated bind calls from stacking bullet rows; the new bullets
        // reuse the price color.
        removeBullets()
        addBullets(bulletTexts, defaultPriceColor)

        binding.purchaseButton.text = buttonText
        binding.purchaseButton.backgroundTintList = ContextCompat.getColorStateList(context, buttonBackgroundRes)
        binding.purchaseButton.setTextColor(ContextCompat.getColor(context, buttonTextColor))
        // A null listener both hides the button and clears any listener set by an earlier bind.
        binding.purchaseButton.isVisible = buttonClickListener != null
        binding.purchaseButton.setOnClickListener(buttonClickListener)
    }
}
