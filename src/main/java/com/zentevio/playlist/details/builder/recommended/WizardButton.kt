/*
 * Builds a button from an inflated layout whose colored, rounded outline view is revealed sideways
 * by clipping it to a growing rectangle. The init block reads text, icon, color and direction from
 * XML attributes and wires the outline view to a directional outline provider. A progress value
 * from 0 to 1 sets how much of the outline shows, and every change invalidates the outline so it
 * is clipped again. A press fills the outline in 150 ms and then scales the button from 1.1 back
 * to 1. When that scale ends, the outline is cleared. A release animates the outline back to
 * empty.
 */
package com.zentevio.playlist.details.builder.recommended

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import appresources.R
import com.zentevio.extensions.bindView

class WizardButton(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(
    context,
    attrs
) {

    /** Direction in which the outline grows. */
    private enum class Direction {
        /**
         * The XML direction attribute is read as an index into this enum, so value 0 (the default)
         * means RIGHT_TO_LEFT and 1 means LEFT_TO_RIGHT; reordering the entries changes that
         * mapping.
         */
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT,
    }

    /** A view outline which can be clipped down to any width from 0 to view width. */
    private inner class DirectionalOutlineProvider(private val direction: Direction) : ViewOutlineProvider() {

        /** Progress of the outline, 0.0 to 1.0. */
        var progress = 0f

        override fun getOutline(view: View, outline: Outline) {
            // For a 200 px wide view at progress 0.25 this gives 50, so the clip is x 0 to 50 for
            // LEFT_TO_RIGHT and x 150 to 200 for RIGHT_TO_LEFT.
            val viewWidth = (view.width * progress).toInt()
            when (direction) {
                Direction.LEFT_TO_RIGHT -> outline.setRect(0, 0, viewWidth, view.height)
                Direction.RIGHT_TO_LEFT -> outline.setRect(view.width - viewWidth, 0, view.width, view.height)
            }
        }
    }

    /** A rounded, colored drawable. */
    private inner class RoundedColorDrawable(@ColorInt color: Int) : GradientDrawable() {
        init {
            setColor(color)
            // The radius is read from the outer view, so that property must be set before any
            // instance is built; it is declared above the init block, which ensures this.
            setCornerRadius(this@WizardButton.cornerRadius)
        }
    }

    /** A drawable that uses a [RoundedColorDrawable] when in pressed state. */
    private inner class PressedStateDrawable(@ColorInt pressedColor: Int) : StateListDrawable() {
        init {
            // The pressed state is added first so it is matched before the fallback entry, which
            // draws the container background color.
            addState(intArrayOf(android.R.attr.state_pressed), RoundedColorDrawable(pressedColor))
            addState(
                intArrayOf(0),
                RoundedColorDrawable(ContextCompat.getColor(context, R.color.core_contentContainerBg1))
            )
        }
    }

    private val cornerRadius = resources.getDimensionPixelOffset(R.dimen.button_radius).toFloat()
    private val outline: View by bindView(R.id.outline_view)
    private val txtWizardText: TextView by bindView(R.id.wizard_text)
    private val outlineProvider: DirectionalOutlineProvider

    init {
        inflate(context, R.layout.view_wizard_button, this)

        // The typed array is read once here and recycled at the end of the init block, after every
        // attribute has been taken from it.
        val attrArray = context.theme.obtainStyledAttributes(attrs, R.styleable.WizardButton, 0, 0)
        val text = attrArray.getText(R.styleable.WizardButton_text)
        val icon = attrArray.getDrawable(R.styleable.WizardButton_iconTxt)
        // If no pressed color is given, the same fallback color is used for both the outline and
        // the pressed background.
        val outlineColor = attrArray.getColor(
            R.styleable.WizardButton_pressedColor,
            ContextCompat.getColor(context, R.color.rp_magenta_cerise_base_original)
        )
        val outlineDirection = Direction.values()[attrArray.getInt(R.styleable.WizardButton_outlineDirection, 0)]

        outlineProvider = DirectionalOutlineProvider(outlineDirection)

        outline.background = RoundedColorDrawable(outlineColor)
        outline.outlineProvider = outlineProvider
        // Clipping to the outline is what hides the colored background beyond the current
        // progress.
        outline.clipToOutline = true

        txtWizardText.text = text
        txtWizardText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        background = PressedStateDrawable(outlineColor)
        elevation = resources.getDimension(R.dimen.bottom_sheet_elevation)
        attrArray.recycle()
    }

    private fun createOutlineAnimator(newProgress: Float): Animator {
        // Starting from the current progress lets a new animation continue from where an
        // interrupted one stopped.
        val outlineAnimator = ValueAnimator.ofFloat(outlineProvider.progress, newProgress)
        outlineAnimator.duration = 150
        outlineAnimator.interpolator = AccelerateDecelerateInterpolator()
        outlineAnimator.addUpdateListener { animation ->
            setOutlineProgress((animation.animatedValue as Float))
        }
        return outlineAnimator
    }

    private fun getScaleUpAnimator(): Animator {
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f)
        )
        scaleAnimator.duration = 150
        scaleAnimator.interpolator = AnticipateOvershootInterpolator()
        scaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                // Clearing the outline only after the scale finishes keeps it full during the
                // bounce.
                setOutlineProgress(0.0f)
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        return scaleAnimator
    }

    fun setOutlineProgress(progress: Float) {
        outlineProvider.progress = progress
        // Invalidating makes the view ask the provider for a new outline, so the clip follows the
        // new progress.
        outline.invalidateOutline()
    }

    fun playPressAnimation() {
        val pressAnimator = AnimatorSet()
        // The outline fills first, and only then does the scale bounce play.
        pressAnimator.playSequentially(
            createOutlineAnimator(1f),
            getScaleUpAnimator()
        )
        pressAnimator.start()
    }

    fun playReleaseAnimation() {
        // An outline that is already empty needs no release animation.
        if (outlineProvider.progress == 0f) return
        createOutlineAnimator(0f).start()
    }

    fun reset() {
        setOutlineProgress(0f)
    }
}
