/*
 * Renders one ProductPlan as a selectable card, choosing the title and subtitle by whether the
 * plan is monthly, a suffix by whether it has savings, and the background, check icon and suffix
 * colour by whether it is selected. setProduct is the only entry point and runs every helper, so
 * each call rewrites all five parts. The view keeps no plan of its own, which lets one instance be
 * rebound to any plan.
 */
package com.zentevio.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zentevio.R
import com.zentevio.databinding.ViewSubProductBinding

class SubProductView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(
    context,
    attributeSet
) {

    /**
     * Inflating with this as the parent attaches the layout's children to this ConstraintLayout,
     * so the binding works as soon as the view is constructed.
     */
    private val binding: ViewSubProductBinding = ViewSubProductBinding.inflate(LayoutInflater.from(context), this)

    private fun setBackground(product: ProductPlan) {
        if (product.isSelected()) {
            this.setBackgroundResource(R.drawable.shape_bg_sub_product_selected)
        } else {
            this.setBackgroundResource(R.drawable.shape_bg_sub_product)
        }
    }

    private fun setCheckDrawable(product: ProductPlan) {
        with(binding) {
            if (product.isSelected()) {
                ivCheck.setImageResource(R.drawable.ic_check_selected)
            } else {
                ivCheck.setImageResource(R.drawable.ic_check_empty)
            }
        }
    }

    private fun setSubtitle(product: ProductPlan) {
        with(binding) {
            if (product.isMonthly()) {
                // Only a monthly plan gets the per-month text; any other plan falls through to the
                // per-year string, with the same formatted price in both cases.
                tvSubtitle.text = tvSubtitle.context.getString(R.string.Checkout_text_monthly_per_month, product.getFormattedPrice())
            } else {
                tvSubtitle.text = tvSubtitle.context.getString(R.string.Checkout_text_monthly_per_year, product.getFormattedPrice())
            }
        }
    }

    private fun setTitle(product: ProductPlan) {
        with(binding) {
            if (product.isMonthly()) {
                tvTitle.setText(R.string.Checkout_text_monthly_plan_title)
            } else {
                tvTitle.setText(R.string.Checkout_text_annual_plan_title)
            }
        }
    }

    private fun setTitleSuffix(product: ProductPlan) {
        with(binding) {
            if (product.hasSavings()) {
                tvTitleSuffix.text = tvTitleSuffix.context.getString(R.string.checkout_subtitle_save)
            } else {
                // Clearing the text stops a rebound view from keeping the previous plan's savings
                // label.
                tvTitleSuffix.text = ""
            }
            // The colour depends only on selection, so it is set even when the suffix text is
            // empty.
            val colorId = if (product.isSelected()) {
                R.color.textColorDefault
            } else {
                R.color.textColorHeavy
            }
            tvTitleSuffix.setTextColor(ContextCompat.getColor(tvTitleSuffix.context, colorId))
        }
    }

    /**
     * Each helper writes to different views, so their order does not matter.
     */
    fun setProduct(product: ProductPlan) {
        setTitle(product)
        setSubtitle(product)
        setTitleSuffix(product)
        setBackground(product)
        setCheckDrawable(product)
    }
}
