/*
 * A rounded card view that inflates its own layout, sets a gradient background and shows a title
 * built from a format string with the brand name filled in. The host attaches a listener to the
 * action button and passes in a day count. Each call to setDaysRemaining rebuilds the subtitle and
 * highlights the day-count phrase inside it.
 */
package com.zentevio.tunemymusic

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentevio.R
import databinding.SettingsTransferBinding

class SettingsTransferView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private val binding: SettingsTransferBinding

    init {
        // Passing this view as the parent places the inflated children inside it.
        binding = SettingsTransferBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.bg_blue_gradient_rounded_12)
        binding.title.text = context.getString(
            R.string.tune_my_music_settings_transfer_view_title,
            context.getString(R.string.tune_my_music_rt_brand_name)
        )
    }

    fun setOnActionClickListener(onClickListener: View.OnClickListener) {
        binding.actionButton.setOnClickListener(onClickListener)
    }

    /**
     * Both plural strings use the same quantity, so the day phrase is expected to appear word for
     * word in the subtitle. If the subtitle were "Ends in 3 days" and the phrase "3 days", the
     * match would start at index 8 and span 8 to 14.
     */
    fun setDaysRemaining(daysRemaining: Int) {
        val daysString = resources.getQuantityString(
            R.plurals.tune_my_music_settings_transfer_view_days_value,
            daysRemaining,
            daysRemaining
        )
        val textView = binding.subtitle
        val text =
            resources.getQuantityString(
                R.plurals.tune_my_music_settings_transfer_view_subtitle,
                daysRemaining,
                daysRemaining
            )
        // Only the first occurrence is found. The result is -1 when a translation words the phrase
        // differently, and the subtitle then falls back to plain text.
        val daysStartIndex = text.indexOf(daysString)

        val spannable: CharSequence = if (daysStartIndex >= 0) {
            SpannableString(text).also {
                it.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.colorPrimary, null)),
                    daysStartIndex,
                    daysStartIndex + daysString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                // Bold covers the same range as the colour, so both spans style exactly the same
                // characters.
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    daysStartIndex,
                    daysStartIndex + daysString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        } else {
            text
        }
        textView.text = spannable
    }
}
