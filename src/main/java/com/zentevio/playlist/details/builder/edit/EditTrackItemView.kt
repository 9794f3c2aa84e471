/*
 * A row that shows one track in a playlist edit list, with a drag handle, a play button and album
 * art. The binding is inflated into this frame once, at construction, with the add/remove icon
 * hidden, the drag icon shown and the inner container's background cleared. The caller then fills
 * the row through setTrack, setStatus and setIsPlaying and attaches its own touch and click
 * listeners.
 */
package com.zentevio.playlist.details.builder.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zentevio.R
import com.zentevio.content.Track
import q5.EditTrackItemBinding

class EditTrackItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: EditTrackItemBinding =
        EditTrackItemBinding.inflate(LayoutInflater.from(context), this, true).apply {
            addRemoveTrackIcon.isGone = true
            dragTrackIcon.isVisible = true
            // The inner background is cleared so the frame background chosen by setStatus is not
            // covered by it.
            container.background = null
        }

    fun setTrack(track: Track) {
        binding.apply {
            trackName.text = track.name
            artistName.text = track.artist
            albumName.text = track.album
            albumArt.bind(track, null)
        }
    }

    fun setStatus(status: Status) {
        setBackgroundResource(statusBackground(status))
    }

    fun setIsPlaying(isPlaying: Boolean) {
        // The playing state is shown through the play button's selected flag.
        binding.playButton.isSelected = isPlaying
    }

    fun setDragTouchListener(listener: OnTouchListener) {
        // Only the drag icon receives the touch listener, so drags start from the handle and not
        // from the whole row.
        binding.dragTrackIcon.setOnTouchListener(listener)
    }

    fun setActionClickListener(listener: OnClickListener) {
        with(binding) {
            // The play button and the album art share one listener, so a tap on either starts the
            // same action.
            playButton.setOnClickListener(listener)
            albumArt.setOnClickListener(listener)
        }
    }

    @DrawableRes
    private fun statusBackground(status: Status): Int {
        // The when is exhaustive over Status, so each new Status value needs its own branch here.
        return when (status) {
            Status.NONE -> R.drawable.selectable_edit_track_item_background
            Status.HIGHLIGHTED -> R.drawable.grey_rounded_rectangle_background
            Status.FOCUSED -> R.drawable.highlighted_rounded_rectangle_background
        }
    }

    enum class Status {
        NONE,
        HIGHLIGHTED,
        FOCUSED
    }
}
