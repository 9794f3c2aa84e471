/*
 * Fills a row of three text slots and a tracks status line from a PlaylistInfo. setPlaylistInfo is
 * the single entry point. It first sets the loaded-based visibility of the three slots and both
 * separators. It then fills the slots: either privacy, track count and duration, or follower
 * count, track count and duration. Finally it updates the status line from the load state. The
 * private helpers only write to the views they are given, except setCompactCountText, which also
 * changes firstSeparator.
 */
package com.zentevio.playlist.details.ui.view

import android.content.Context
import android.icu.text.CompactDecimalFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.R
import com.zentevio.playlist.details.data.PlaylistInfo
import com.zentevio.ui.dataload.LoadState
import q5.PlaylistInfoBinding
import java.util.Locale

class PlaylistInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = PlaylistInfoBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    /**
     * Puts the icon at the start position at its intrinsic size and clears the other three
     * compound drawables.
     */
    private fun setTextWithIcon(
        textView: TextView,
        @StringRes textId: Int,
        @DrawableRes iconId: Int,
    ) {
        textView.setText(textId)
        textView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(textView.context, iconId),
            null,
            null,
            null,
        )
    }

    /**
     * The compact number goes into the plural string as its argument, while the raw count picks
     * the plural form. For example, 1500 in an English locale becomes "1.5K" and uses the "other"
     * form.
     */
    private fun setCompactCountText(textView: TextView, count: Int) {
        val result = CompactDecimalFormat
            .getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT)
            .format(count)

        textView.text = textView.context.resources.getQuantityString(
            R.plurals.general_followers,
            count,
            result,
        )
        // A count of zero or less sets both the text and the first separator to GONE. A positive
        // count makes both VISIBLE.
        textView.isVisible = count > 0
        binding.firstSeparator.isVisible = count > 0
    }

    private fun setTrackCountText(textView: TextView, count: Int) {
        // Zero uses its own string rather than a plural form.
        if (count == 0) {
            textView.setText(R.string.general_no_tracks)
        } else {
            textView.text = textView.context.resources.getQuantityString(
                R.plurals.numberOfTracksDynamic,
                count,
                count,
            )
        }
    }

    private fun setPrivacyText(textView: TextView, visibility: PlaylistVisibility) {
        // Shows the public text and icon when the visibility reports visible, otherwise the
        // private text and icon.
        if (visibility.isVisible) {
            setTextWithIcon(textView, R.string.general_public, R.drawable.ic_public_12dp)
        } else {
            setTextWithIcon(textView, R.string.general_private, R.drawable.ic_private_12dp)
        }
    }

    /**
     * Only the in-progress and failed states show the status line. Every other state, including
     * loaded, hides it.
     */
    private fun setupTracksLoadState(state: LoadState) {
        binding.tracksTextView.run {
            when (state) {
                is LoadState.LoadStateInProgress -> {
                    isVisible = true
                    setText(R.string.playlist_details_tracks_load_state_in_progress)
                }

                is LoadState.LoadStateFailed -> {
                    isVisible = true
                    setText(R.string.playlist_details_tracks_load_state_failed)
                }

                else -> isVisible = false
            }
        }
    }

    fun setPlaylistInfo(playlistInfo: PlaylistInfo) {
        val loaded = playlistInfo.loadState is LoadState.LoadStateLoaded
        val showVisibility = playlistInfo.showVisibility

        binding.run {
            // INVISIBLE rather than GONE keeps the row's space while the data loads, so the layout
            // does not shift when the values appear.
            firstTextView.isInvisible = loaded.not()
            firstSeparator.isInvisible = loaded.not()
            secondTextView.isInvisible = loaded.not()
            secondSeparator.isInvisible = loaded.not()
            thirdTextView.isInvisible = loaded.not()

            // Only the first slot differs between the two branches. The track count and duration
            // fill the second and third slots either way.
            if (showVisibility) {
                setPrivacyText(firstTextView, playlistInfo.visibility)
                setTrackCountText(secondTextView, playlistInfo.trackCount)
                thirdTextView.text = playlistInfo.duration
            } else {
                setCompactCountText(firstTextView, playlistInfo.followers)
                setTrackCountText(secondTextView, playlistInfo.trackCount)
                thirdTextView.text = playlistInfo.duration
            }
        }

        // Runs after the slots are filled, so the status line reflects the same load state that
        // set their visibility.
        setupTracksLoadState(playlistInfo.loadState)
    }
}
