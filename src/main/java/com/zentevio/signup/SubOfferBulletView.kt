/*
 * Bullet row of an icon and text, set from XML styleable attributes when inflated or from
 * constructor arguments when built in code. The XML values are applied first, then textAttr and
 * colorRes override them, so values given in code win when both are present.
 */
package com.zentevio.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zentevio.R
import databinding.SubOfferBulletBinding

class SubOfferBulletView(
    context: Context,
    attrs: AttributeSet? = null,
    textAttr: String? = null,
    @ColorRes colorRes: Int? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Declared above init, so it is inflated before the init block calls setText and setIconColor.
     */
    private val binding = SubOfferBulletBinding.inflate(LayoutInflater.from(context), this)

    // Two-argument constructor used when the view is inflated from XML
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attrs = attributeSet)

    init {
        // Without attrs no default colour is applied, so the icon keeps its layout tint unless
        // colorRes is given.
        if (attrs != null) {
            val style =
                context.obtainStyledAttributes(attrs, R.styleable.SubOfferBulletView, 0, 0)
            setText(style.getText(R.styleable.SubOfferBulletView_text))
            setIconColor(
                style.getColor(
                    R.styleable.SubOfferBulletView_iconColor,
                    ContextCompat.getColor(context, R.color.rs_green3)
                )
            )
            // The typed array must be recycled once the reads are done.
            style.recycle()
        }

        if (textAttr != null) setText(textAttr)

        // colorRes is a resource id; it is resolved here because setIconColor expects a colour
        // int.
        if (colorRes != null) setIconColor(ContextCompat.getColor(context, colorRes))
    }

    fun setIconColor(@ColorInt color: Int) {
        binding.image.setColorFilter(color)
    }

    fun setText(text: CharSequence?) {
        binding.text.text = text
    }
}
