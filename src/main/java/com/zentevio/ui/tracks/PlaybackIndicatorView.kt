/*
 * An image view that shows a track's playing state: nothing, a static pause icon, or a running
 * frame animation, each of the last two over a shared background. Status is its single input, and
 * its setter does all drawable switching and animation control.
 */
package com.zentevio.ui.tracks

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.zentevio.R

class PlaybackIndicatorView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {
    /**
     * Loaded once per view and reused on every switch to PLAYING; the cast fails at construction
     * if the resource is not an AnimationDrawable.
     */
    private val animationDrawable: AnimationDrawable =
        AppCompatResources.getDrawable(context, R.drawable.ic_play_animation) as AnimationDrawable

    var status = PlayingStatus.NONE
        set(value) {
            // Reassigning the current value does nothing, so repeated PLAYING updates don't
            // restart the animation.
            if (value != field) {
                field = value
                when (value) {
                    PlayingStatus.NONE -> {
                        background = null
                        setImageDrawable(null)
                    }

                    PlayingStatus.PAUSED -> {
                        setBackgroundResource(R.drawable.ic_play_animation_background)
                        setImageResource(R.drawable.ic_play_animation_pause)
                        animationDrawable.stop()
                    }

                    PlayingStatus.PLAYING -> {
                        setBackgroundResource(R.drawable.ic_play_animation_background)
                        setImageDrawable(animationDrawable)
                        animationDrawable.start()
                    }
                }
            }
        }

    init {
        // Runs after the property initializers above, so animationDrawable already exists when the
        // setter is called here.
        if (isInEditMode) {
            //just for preview in StudioEditor
            status = PlayingStatus.PLAYING
        }

        imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_primary))
        scaleType = ImageView.ScaleType.CENTER
    }
}
