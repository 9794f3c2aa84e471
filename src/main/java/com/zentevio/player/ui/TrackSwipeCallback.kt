/*
 * Draws swipe-to-remove feedback behind a track row in an Epoxy list. During a swipe the row area
 * is painted grey on its left two thirds and red on its right third, with a remove label centred
 * in the red part. Starting a swipe gives the row a grey background, and releasing it restores the
 * list-item drawable. The paints and the label text are resolved once at construction from the
 * context.
 */
package com.zentevio.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyTouchHelper
import com.zentevio.R
import dimensions.sp

/**
 * Helper for swiping the tracks from the track list.
 *
 * NOTE! [onSwipeCompleted] does nothing here, so the swiped epoxy model is not removed from the
 * list of tracks automatically.
 *
 * @param context An android context needed to retrieve system resources
 */
internal open class TrackSwipeCallback<T : Any, M : EpoxyModel<*>>(
    private val context: Context,
) : EpoxyTouchHelper.SwipeCallbacks<M>() {

    private val paintGrey = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gray60)
    }

    private val paintRed = Paint().apply {
        color = ContextCompat.getColor(context, R.color.scarlett)
    }

    private val paintLabel = Paint().apply {
        textSize = 13f.sp
        typeface = ResourcesCompat.getFont(context, R.font.lato_bold)
        color = ContextCompat.getColor(context, R.color.white)
        textAlign = Paint.Align.LEFT
    }

    private val label = context.getString(R.string.player_actions_swipe_track_remove)

    override fun onSwipeCompleted(model: M, itemView: View, position: Int, direction: Int) { }

    /**
     * swipeProgress is not used; every frame paints the full current row bounds whatever the swipe
     * distance.
     */
    override fun onSwipeProgressChanged(model: M, itemView: View, swipeProgress: Float, canvas: Canvas) {
        val left = itemView.left
        val top = itemView.top
        val right = itemView.right
        val bottom = itemView.bottom
        // Integer division rounds down. Example: left 0 and right 900 split at 600, so grey covers
        // 0 to 600 and red covers 600 to 900.
        val rightToDeleteSection = left + (right-left) * 2 / 3

        canvas.drawRect(Rect(left, top, rightToDeleteSection, bottom), paintGrey)
        val deleteRect = Rect(rightToDeleteSection, top, right, bottom)
        canvas.drawRect(deleteRect, paintRed)

        val textBounds = Rect()
        paintLabel.getTextBounds(label, 0, label.length, textBounds)
        // Centres the text horizontally in the red area. Example: a red area starting at 600 and
        // 300 wide, with 120 wide text, puts the text at 690.
        val textX = deleteRect.left + (deleteRect.width() - textBounds.width()) / 2f
        // Half the text height is added and bounds.bottom, the part below the baseline, is
        // subtracted, so the text's box rather than its baseline is centred vertically.
        val textY = deleteRect.top + deleteRect.height() / 2 + textBounds.height() / 2 - textBounds.bottom
        canvas.drawText(label, textX, textY.toFloat(), paintLabel)
    }

    override fun onSwipeReleased(model: M, itemView: View) {
        itemView.setBackgroundResource(R.drawable.bg_list_item_grey)
    }

    override fun onSwipeStarted(model: M, itemView: View, adapterPosition: Int) {
        itemView.setBackgroundResource(R.color.gray60)
    }
}
